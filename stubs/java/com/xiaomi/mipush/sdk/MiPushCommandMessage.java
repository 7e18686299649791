// Stand-in for Xiaomi push MiPushCommandMessage (not served), with the obfuscated getter names the app calls.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private String command;
    private List<String> commandArguments;
    private long resultCode;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode) {
        this.command = command;
        this.commandArguments = commandArguments;
        this.resultCode = resultCode;
    }

    /** getCommand. */
    public String a() {
        return command;
    }

    /** getCommandArguments. */
    public List<String> b() {
        return commandArguments;
    }

    /** getResultCode (0 = success). */
    public long c() {
        return resultCode;
    }
}
