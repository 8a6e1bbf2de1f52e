/* Stand-in for the GDT ad SDK's listener of its install/open reminder dialog's buttons. */
package com.qq.e.comm.managers;

public interface GDTAppDialogClickListener {
    void onButtonClick(int button);
}
