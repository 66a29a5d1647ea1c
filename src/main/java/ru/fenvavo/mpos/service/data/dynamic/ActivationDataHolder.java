/*
 * Keeps the activation types parsed from string codes, in a holder created lazily on the first
 * getInstance call.
 */
package ru.fenvavo.mpos.service.data.dynamic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

public class ActivationDataHolder {

    private static ActivationDataHolder instance;
    private List<ActivationType> activationTypes = new ArrayList<>();

    private ActivationDataHolder() {

    }

    public static ActivationDataHolder getInstance() {
        if (instance == null) {
            instance = new ActivationDataHolder();
        }

        return instance;
    }

    public synchronized List<ActivationType> getActivationTypes() {
        // The read-only view wraps the list present now; since the setters replace the list rather
        // than change it, a view taken earlier keeps the old contents.
        return Collections.unmodifiableList(activationTypes);
    }

    public synchronized void setActivationTypes(List<String> activationTypes) {
        List<ActivationType> types = new ArrayList<>();
        // A null list throws here, leaving the stored types unchanged.
        for (String activationType: activationTypes) {
            types.add(ActivationType.getByCode(activationType));
        }
        this.activationTypes = new ArrayList<>(types);
    }

    public synchronized void clearData() {
        activationTypes = new ArrayList<>();
    }
}
