// Stand-in for the terminal SDK's system service handle: present while the SDK session is up.
package com.vanstone.appsdk.api.system;

public class SystemHandler {
}
