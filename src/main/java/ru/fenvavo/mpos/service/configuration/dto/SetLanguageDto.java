package ru.fenvavo.mpos.service.configuration.dto;

import ru.fenvavo.mpos.service.data.dictionary.LanguageCore;

/**
 * The language the server is to answer in.
 */
public class SetLanguageDto {

    private final LanguageCore language;

    public SetLanguageDto(LanguageCore language) {
        this.language = language;
    }

    public LanguageCore getLanguage() {
        return language;
    }
}
