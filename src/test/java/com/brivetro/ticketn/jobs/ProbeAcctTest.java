package com.brivetro.ticketn.jobs;

import android.content.Intent;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.activity.tllogin.EmailLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeAcctTest {
    private final AppHost host = new AppHost();

    @Test
    public void oldReset() {
        AppHost.server().seedDemo();
        AppHost.prepareDevice();
        AppHost.server.releaseDevices();
        AppHost.server.addMember("old@ticketn.test", "old123!!", "김옛날", "821077770001");
        host.launch();
        host.start(new Intent(RuntimeEnvironment.getApplication(), EmailLoginActivity.class));
        System.out.println(host.screen());
        host.tap("tvMailAuth");
        host.type("etMail", "old@ticketn.test");
        host.tap("tvCode");
        host.type("etCode", AppHost.server.lastAuthCode("old@ticketn.test"));
        host.tap("tvConfirm");
        System.out.println(host.screen());
        host.type("edit_newpassword", "newold1!");
        host.type("edit_confirmpassword", "newold1!");
        host.tap("button_submit");
        System.out.println("FINISHING " + host.current.isFinishing());
        host.returnToCaller();
        System.out.println(host.screen());
        System.out.println(host.dialogScreen());
    }
}
