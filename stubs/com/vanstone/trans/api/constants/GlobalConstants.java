// Stand-in for the terminal SDK's global settings.
package com.vanstone.trans.api.constants;

public class GlobalConstants {
    public static String CurAppDir;
}
