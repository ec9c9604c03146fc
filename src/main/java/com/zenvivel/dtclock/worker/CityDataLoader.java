package com.zenvivel.dtclock.worker;

/** Made before the picker reads the raw city list; the list is read by CityLoaderRunnable itself. */
public final class CityDataLoader {
}
