/*
 * Holds only a private log tag equal to InkLegacyMigrator's, and no methods.
 */
package com.radaee.ink;

public final class InkLegacyMigratorKt {

    private static final String TAG = "InkLegacyMigrator";
}
