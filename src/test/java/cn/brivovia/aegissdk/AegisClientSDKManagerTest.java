/*
 * Robolectric tests of the security SDK singleton. One test initializes it and checks the shape of
 * the security data it returns. The other shows the H5 challenge dialog, closes it through its
 * image view and checks the single callback. The callback records each result as a string, so the
 * test can count and compare calls.
 */
package cn.brivovia.aegissdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.aegissdk.h5challenge.inter.IH5ChallengeCallBack;

@RunWith(RobolectricTestRunner.class)
public class AegisClientSDKManagerTest {

    @Test
    public void securityDataIsEncryptedAndTaggedWithTheAppKey() throws Exception {
        AegisClientSDKManager mgr = AegisClientSDKManager.getInstance();
        assertTrue(mgr.init(RuntimeEnvironment.getApplication(), "app-key", "enc-key", null));
        String data = mgr.getSecurityDataComponent().getSecurityData("Wegame/1.0");
        assertNotEquals("sec_get_err", data);
        // The value must not be the error marker, and it must be a run of base64-alphabet
        // characters followed by "_app-key", the key given to init. Passing data as the message
        // shows the actual value on failure.
        assertTrue(data, data.matches("[A-Za-z0-9+/=]+_app-key"));
    }

    @Test
    public void captchaDialogReportsACancelWhenClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<String>();
        IH5ChallengeCallBack callBack = new IH5ChallengeCallBack() {
            @Override
            public void onResult(boolean result, String msg, String challengeData, Integer challengeType) {
                results.add(String.valueOf(result));
            }
        };
        AegisClientSDKManager mgr = AegisClientSDKManager.getInstance();
        // An empty url is rejected with false and no dialog; a non-empty url shows a dialog and
        // returns true.
        assertFalse(mgr.getH5ChallengeComponent().popH5Challenge(activity, "{\"url\":\"\",\"challengeSig\":\"s\"}", callBack));
        assertTrue(mgr.getH5ChallengeComponent().popH5Challenge(activity,
                "{\"url\":\"http://127.0.0.1/challenge?a=1\",\"challengeSig\":\"sig\"}", callBack));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Clicking the first ImageView in the dialog's view tree closes it. Idling the main looper
        // runs the posted work, so the callback has fired exactly once, with false, before the
        // checks.
        findImage(dialog.getWindow().getDecorView()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals("false", results.get(0));
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search that returns the first ImageView in child order, or null when there is
     * none.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
