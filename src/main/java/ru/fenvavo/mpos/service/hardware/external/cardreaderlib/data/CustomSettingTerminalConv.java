/*
 * Gathers a reader's terminal settings through a mutable Builder and freezes them in an immutable
 * object. Each Builder setter returns the Builder for chaining, and build() copies the current
 * values into a new instance through the private constructor.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

/**
 * The terminal's own settings a reader runs with: offline mode, whether the Visa test 23 was
 * passed, and the energy-saver and shut-down times (seconds).
 */
public class CustomSettingTerminalConv {
    private final boolean offlineMode;
    private final boolean visaTest23Completed;
    private final int energySaverModeTime;
    private final int shutDownModeTime;

    /**
     * Copies the primitives out of the builder, so later setter calls on the same Builder never
     * alter an object already built, and one Builder can produce several independent snapshots.
     */
    private CustomSettingTerminalConv(Builder builder) {
        offlineMode = builder.offlineMode;
        visaTest23Completed = builder.visaTest23Completed;
        energySaverModeTime = builder.energySaverModeTime;
        shutDownModeTime = builder.shutDownModeTime;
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

    public static class Builder {
        /**
         * Unset fields keep Java defaults, both flags false and both times 0, so build() with no
         * setter calls yields offline mode off and zero-second timers.
         */
        private boolean offlineMode;
        private boolean visaTest23Completed;
        private int energySaverModeTime;
        private int shutDownModeTime;

        public Builder setOfflineMode(boolean offlineMode) {
            this.offlineMode = offlineMode;
            return this;
        }

        public Builder setVisaTest23Completed(boolean visaTest23Completed) {
            this.visaTest23Completed = visaTest23Completed;
            return this;
        }

        /**
         * Accepts any int, including zero or a negative value, without checking; the shut-down
         * setter behaves the same way.
         */
        public Builder setEnergySaverModeTime(int energySaverModeTime) {
            this.energySaverModeTime = energySaverModeTime;
            return this;
        }

        public Builder setShutDownModeTime(int shutDownModeTime) {
            this.shutDownModeTime = shutDownModeTime;
            return this;
        }

        public CustomSettingTerminalConv build() {
            return new CustomSettingTerminalConv(this);
        }
    }
}
