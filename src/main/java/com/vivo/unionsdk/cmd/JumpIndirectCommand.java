/*
 * Asks the service app to open a page chosen by a VivoConstants.JumpType value.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

public class JumpIndirectCommand extends BaseCommand {
    public JumpIndirectCommand() {
        super("jumpIndirect");
    }

    public void setParams(VivoConstants.JumpType jumpType) {
        // Sends the enum constant's name, so a constant named X goes out as "X"; a null jumpType
        // throws.
        putParam("jumpType", jumpType.name());
    }
}
