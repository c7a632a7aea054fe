package com.constraint;

/**
 * Stand-in for the speech-evaluation SDK's offline resource kinds (the packs the on-device
 * engine unzips). The app evaluates in the cloud only, so it names none of them.
 */
public enum OffLineSourceEnum {
}
