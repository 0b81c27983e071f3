package com.lorretro.libdynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.didi.drn.core.DRNInstanceConfig;
import com.lorretro.libdynamic.drn.component.KfDrnFragment;
import com.lorretro.libdynamic.drn.model.DynamicDrnConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Dynamic page/view render job: the facade builds a KfDrnFragment carrying the DRN configs for DRN, and nothing for Casper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KfDynamicRenderHelperTest {

    @Test
    public void drnTypeGivesDrnFragmentWithConfigsCasperGivesNull() {
        Context ctx = RuntimeEnvironment.getApplication();
        DynamicDrnConfig config = new DynamicDrnConfig("https://localhost/page?useNewRouter=1", "bundleA", "ModuleA",
                null, null, null, null, null, null, null);

        Fragment frag = KfDynamicRenderHelper.createKfDynamicFragment(ctx, KFDynamicRenderServiceType.DRN, config);

        assertTrue(frag instanceof KfDrnFragment);
        Bundle args = frag.getArguments();
        assertSame(config, args.getSerializable("kf_drn_config_wrapper"));
        DRNInstanceConfig instance = (DRNInstanceConfig) args.getSerializable("DRN_INSTANCE_CONFIG");
        assertEquals("ModuleA", instance.getModuleName());
        assertEquals("bundleA", instance.getMBundleName());
        assertEquals("1", instance.getMUseNewRouter());

        assertNull(KfDynamicRenderHelper.createKfDynamicFragment(ctx, KFDynamicRenderServiceType.Casper, config));
        assertNull(KfDynamicRenderHelper.createKfDynamicView(ctx, KFDynamicRenderServiceType.Casper, config));
    }
}
