/*
 * download asks the server for the list, keeps the chosen ReaderFirmware in the firmware field and
 * passes its files to downloadFiles, which fetches one file per network round trip and calls
 * itself again from the response callback until every file is in ConfigurationHolder's store.
 * install reads the same field and the stored files, so it works only after download has reached
 * downloadOnSuccess on this instance. key ties each stored file to the firmware's id, so a file of
 * another firmware is not taken for one of these. Each outcome goes to the handler passed in.
 */
package ru.fenvavo.mpos.service.hardware.firmware;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ReaderFirmware;
import ru.fenvavo.mpos.service.data.dynamic.objects.ReaderFirmwares;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.ConfigurationHolder;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.AllReaderErrorConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.StatusTransactionHandlerConv;
import ru.fenvavo.mpos.service.network.NetworkCallbackReceiver;
import ru.fenvavo.mpos.service.network.request.BaseSessionRequest;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.network.retrofit.RetrofitNetworkManager;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * Updates the reader's firmware from the server: the server's list names the firmware of the
 * reader's type and its files; each file not yet downloaded is fetched and kept (Paper), so an
 * interrupted download goes on where it stopped; then the files, in their order, go to the reader.
 */
public class CardReaderFirmwareManager {

    private final CardReaderConv cardReader;
    private final TransactionDto transactionDto;
    /**
     * Set by download and read by downloadFiles, key and install; null before download and after a
     * list with no match.
     */
    private ReaderFirmware firmware;

    public CardReaderFirmwareManager(CardReaderConv cardReader, TransactionDto transactionDto) {
        this.cardReader = cardReader;
        this.transactionDto = transactionDto;
    }

    /**
     * A reader type without firmware on the server, or a list or file the server does not give,
     * ends in DOWLOAD_ERROR.
     */
    public void download(final CardReaderFirmwareInternalHandler handler) {
        RetrofitNetworkManager.getInstance().executePostRequest(new FirmwareListRequest(transactionDto), FirmwareListResponse.class,
                new NetworkCallbackReceiver<FirmwareListResponse>() {
                    @Override
                    public void onResult(ResultType resultType, String description, String resultCode, FirmwareListResponse response) {
                        // Cleared first, so a choice left from an earlier call does not survive a
                        // list without a match.
                        firmware = null;
                        if (resultType == ResultType.SUCCESSFUL && response.firmwares != null
                                && response.firmwares.getListOfReaderFirmwares() != null) {
                            for (ReaderFirmware readerFirmware : response.firmwares.getListOfReaderFirmwares()) {
                                // The loop does not stop at a match, so the last matching entry in
                                // the list wins; an entry of the right type without files is
                                // passed over.
                                if (readerFirmware.getCardReaderType() == transactionDto.getCardReaderType()
                                        && readerFirmware.getReaderFirmwareFiles() != null) {
                                    firmware = readerFirmware;
                                }
                            }
                        }
                        if (firmware == null) {
                            handler.onError(AllReaderErrorConv.DOWLOAD_ERROR);
                        } else {
                            // A copy, because downloadFiles removes entries as it goes and the
                            // firmware's own list must stay whole for install and key.
                            downloadFiles(new ArrayList<>(firmware.getReaderFirmwareFiles()), handler);
                        }
                    }

                    @Override
                    public void onRepeat(int attempt) {
                    }
                });
    }

    /**
     * Works on the head of files only; each call downloads at most one file and the next call
     * comes from its response callback.
     */
    private void downloadFiles(final List<ReaderFirmware.ReaderFirmwareFile> files, final CardReaderFirmwareInternalHandler handler) {
        // Files already stored under their key are dropped unsent, which is how a download stopped
        // halfway resumes: with files A, B, C and A stored, only B and C are requested.
        while (!files.isEmpty() && ConfigurationHolder.getInstance().getFirmwareFileFromDb(key(files.get(0))) != null) {
            files.remove(0);
        }
        if (files.isEmpty()) {
            handler.downloadOnSuccess();
            return;
        }
        // Kept final so the callback below can check its size and store it by its key.
        final ReaderFirmware.ReaderFirmwareFile file = files.get(0);
        RetrofitNetworkManager.getInstance().executePostRequest(new FirmwareFileRequest(transactionDto, firmware, file), FirmwareFileResponse.class,
                new NetworkCallbackReceiver<FirmwareFileResponse>() {
                    @Override
                    public void onResult(ResultType resultType, String description, String resultCode, FirmwareFileResponse response) {
                        // Content stays null for any failed result or an empty field, which the
                        // next check turns into DOWLOAD_ERROR.
                        byte[] content = resultType == ResultType.SUCCESSFUL && response.content != null
                                ? Base64.decode(response.content, Base64.DEFAULT) : null;
                        // A file whose decoded length differs from its listed size, say 1023 bytes
                        // for 1024, is not stored, so a later download requests it again.
                        if (content == null || content.length != file.getSize()) {
                            handler.onError(AllReaderErrorConv.DOWLOAD_ERROR);
                            return;
                        }
                        // Stored before the next request, so a file finished here is kept even if
                        // a later file fails.
                        ConfigurationHolder.getInstance().saveFirmwareFileToDb(key(file), content);
                        // The file just saved is still at the head of files; the loop at the top
                        // drops it once the store returns it by its key.
                        downloadFiles(files, handler);
                    }

                    @Override
                    public void onRepeat(int attempt) {
                    }
                });
    }

    /**
     * Gives the downloaded firmware to the reader; a reader that takes no firmware ends in
     * FIRMWARE_UPLOAD_ABORTED.
     */
    public void install(final CardReaderFirmwareInternalHandler handler) {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // Precondition: download has set firmware and stored every file; otherwise firmware or a
        // stored content is null here.
        List<ReaderFirmware.ReaderFirmwareFile> files = new ArrayList<>(firmware.getReaderFirmwareFiles());
        // Installed in ascending index order, whatever the server's list order: files with indexes
        // 2, 0, 1 are joined as 0, 1, 2.
        files.sort((first, second) -> Integer.compare(first.getIndex(), second.getIndex()));
        for (ReaderFirmware.ReaderFirmwareFile file : files) {
            byte[] content = ConfigurationHolder.getInstance().getFirmwareFileFromDb(key(file));
            // The files are joined end to end with nothing between them, into one image.
            image.write(content, 0, content.length);
        }
        cardReader.installFirmWare(image.toByteArray(), new StatusTransactionHandlerConv() {
            @Override
            public void success() {
                handler.onSuccess();
            }

            @Override
            public void unsupportedMethod() {
                // A reader that does not support installing is reported as an aborted upload, not
                // as unsupported.
                handler.onError(AllReaderErrorConv.FIRMWARE_UPLOAD_ABORTED);
            }

            @Override
            public void error(AllReaderErrorConv error) {
                handler.onError(error);
            }
        });
    }

    /**
     * Example: firmware id 7 and file index 0 named "boot.bin" give "7_0_boot.bin".
     */
    private String key(ReaderFirmware.ReaderFirmwareFile file) {
        return firmware.getId() + "_" + file.getIndex() + "_" + file.getName();
    }

    private static class FirmwareListRequest extends BaseSessionRequest {
        private final String readerType;

        FirmwareListRequest(TransactionDto dto) {
            super("firmwareList", dto.getLogin(), dto.getSession());
            // A transaction without a reader type sends a null reader type.
            readerType = dto.getCardReaderType() == null ? null : dto.getCardReaderType().getCode();
        }
    }

    private static class FirmwareListResponse extends BaseSessionResponse {
        private ReaderFirmwares firmwares;
    }

    private static class FirmwareFileRequest extends BaseSessionRequest {
        private final int firmwareId;
        private final String name;
        private final int index;

        FirmwareFileRequest(TransactionDto dto, ReaderFirmware firmware, ReaderFirmware.ReaderFirmwareFile file) {
            super("firmwareFile", dto.getLogin(), dto.getSession());
            // Identifies the file to send by its firmware's id, name and index, the same values
            // that make up its storage key.
            firmwareId = firmware.getId();
            name = file.getName();
            index = file.getIndex();
        }
    }

    private static class FirmwareFileResponse extends BaseSessionResponse {
        /** The file's bytes, Base64. */
        @SerializedName("content")
        private String content;
    }
}
