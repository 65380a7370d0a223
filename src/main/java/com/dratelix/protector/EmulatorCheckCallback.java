package com.dratelix.protector;

/**
 * Hears which signs of an emulator ProtectorLib found.
 */
public interface EmulatorCheckCallback {
    void findEmulator(String EmulatorDetail);
}
