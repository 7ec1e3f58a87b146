// Stand-in for the SecurityGuard SDK (no registry serves it). Named keys are AES keys derived from
// the key name; the dynamic key is derived from the app's package; a stored secret is derived from
// its name. Ciphertexts carry their random IV in front.
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.util.Base64;

import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.initialize.IInitializeComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager implements IStaticDataEncryptComponent, IDynamicDataEncryptComponent,
        IStaticDataStoreComponent {

    private static SecurityGuardManager instance;

    private final String deviceKey;

    private SecurityGuardManager(Context context) {
        deviceKey = "device:" + context.getPackageName();
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityGuardManager(context.getApplicationContext());
        }
        return instance;
    }

    public static IInitializeComponent getInitializer() {
        return new IInitializeComponent() {
            private IInitFinishListener listener;

            @Override
            public void registerInitFinishListener(IInitFinishListener listener) {
                this.listener = listener;
            }

            @Override
            public int initialize(Context context) {
                getInstance(context);
                if (listener != null) {
                    listener.onSuccess();
                }
                return 0;
            }
        };
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return this;
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return this;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return this;
    }

    /**
     * This stub ignores the algorithm and authCode arguments, so every call uses the same AES-CBC
     * cipher, whereas the SecurityGuard SDK uses the algorithm number to choose the cipher.
     */
    @Override
    public String staticSafeEncrypt(int algorithm, String key, String data, String authCode) throws SecException {
        return Base64.encodeToString(cipher(true, key, data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Override
    public String staticSafeDecrypt(int algorithm, String key, String data, String authCode) throws SecException {
        return new String(cipher(false, key, Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    @Override
    public byte[] staticBinarySafeEncryptNoB64(int algorithm, String key, byte[] data, String authCode) throws SecException {
        return cipher(true, key, data);
    }

    @Override
    public byte[] staticBinarySafeDecryptNoB64(int algorithm, String key, byte[] data, String authCode) throws SecException {
        return cipher(false, key, data);
    }

    @Override
    public String dynamicEncrypt(String data) throws SecException {
        return staticSafeEncrypt(16, deviceKey, data, "");
    }

    @Override
    public String dynamicDecrypt(String data) throws SecException {
        return staticSafeDecrypt(16, deviceKey, data, "");
    }

    @Override
    public String getExtraData(String key, String authCode) throws SecException {
        if (key == null || key.length() == 0) {
            throw new SecException("empty key", 1);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : Arrays.copyOf(digest("extra:" + key), 8)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] cipher(boolean encrypt, String key, byte[] data) throws SecException {
        if (key == null || data == null) {
            throw new SecException("empty key or data", 1);
        }
        try {
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(digest("key:" + key), 16), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            if (encrypt) {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(iv));
                byte[] body = cipher.doFinal(data);
                byte[] out = Arrays.copyOf(iv, 16 + body.length);
                System.arraycopy(body, 0, out, 16, body.length);
                return out;
            }
            cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            throw new SecException(e, 2);
        }
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
