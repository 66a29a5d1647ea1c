package ru.fenvavo.mpos.service.data;

/**
 * Process-wide settings of the terminal that its readers run with; unset, the terminal works
 * online, has not passed the Visa test 23 and keeps the readers' own energy-saver and shut-down
 * times (0).
 */
public class CustomConfigurationHolder {

    private static CustomConfigurationHolder instance;

    private boolean offlineMode;
    private boolean visaTest23Completed;
    private int energySaverModeTime;
    private int shutDownModeTime;

    public static synchronized CustomConfigurationHolder getInstance() {
        if (instance == null) {
            instance = new CustomConfigurationHolder();
        }
        return instance;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public boolean isVisaTest23Completed() {
        return visaTest23Completed;
    }

    public int getEnergySaverModeTime() {
        return energySaverModeTime;
    }

    public int getShutDownModeTime() {
        return shutDownModeTime;
    }
}
