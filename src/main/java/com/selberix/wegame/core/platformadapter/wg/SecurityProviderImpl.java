/*
 * Implements SecurityProvider on top of the security guard library's components. Each operation
 * first makes sure its component exists: the static component serves the four static methods, the
 * dynamic component serves the two dynamic methods, and the store component serves getExtraData.
 * Components are fetched lazily from SecurityGuardManager under a lock on this object. If a fetch
 * comes back null, init() runs and the fetch is tried once more before a
 * GameCenterSecurityException is thrown. Library SecExceptions are rethrown as
 * GameCenterSecurityException carrying the library's error code.
 */
package com.selberix.wegame.core.platformadapter.wg;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.initialize.IInitializeComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.selberix.library.log.Logger;

public class SecurityProviderImpl implements SecurityProvider {

    private static final String EMPTY = "";
    /**
     * Volatile so that a component published inside the lock is seen by threads that test it
     * without locking.
     */
    private volatile IStaticDataEncryptComponent staticComponent = null;
    private IDynamicDataEncryptComponent dynamicComponent = null;
    private IStaticDataStoreComponent storeComponent = null;

    /**
     * Passed to every static call and to getExtraData; initStaticComponent resets it each time it
     * fetches the static component.
     */
    private String token = EMPTY;

    /**
     * Used both to get the SecurityGuardManager and to initialize the library.
     */
    private Context context;

    public SecurityProviderImpl(Context context) {
        this.context = context;
    }

    /**
     * Double-checked: the first null test avoids locking once the component exists, and the second
     * test inside the lock stops two threads from both fetching it.
     */
    private void ensureStaticComponent() {
        if (staticComponent == null) {
            synchronized (this) {
                if (staticComponent == null) {
                    initStaticComponent(true);
                }
            }
        }
    }

    /**
     * retry is true only on the first attempt, so each ensure call makes at most two fetches and
     * one init(). An exception from getInstance or from the getter is wrapped at once without a
     * retry; a null manager or a null component leads to the retry path.
     */
    private void initStaticComponent(boolean retry) {
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(this.context);
            if (securityGuardManager != null) {
                token = EMPTY;
                staticComponent = securityGuardManager.getStaticDataEncryptComp();
            }
        } catch (Exception e) {
            throw new GameCenterSecurityException("Cannot not get SecurityGuardManager!", e);
        }

        // The second pass runs with retry false, so a second null throws instead of recursing
        // again.
        if (staticComponent == null) {
            if (retry) {
                this.init();
                initStaticComponent(false);
            } else {
                throw new GameCenterSecurityException("Cannot not get StaticDataEncryptComponent!");
            }
        }
    }

    /**
     * Registers a listener that only logs the outcome, then starts initialization with the stored
     * context. Errors from registering or initializing are logged and not rethrown, so callers,
     * including the retry paths, go on either way.
     */
    @Override
    public void init() {
        IInitializeComponent pdInitComp = SecurityGuardManager.getInitializer();
        try {
            pdInitComp.registerInitFinishListener(new IInitializeComponent.IInitFinishListener() {
                @Override
                public void onSuccess() {
                    Logger.info("init security guard success!");
                }

                @Override
                public void onError() {
                    Logger.error("init security guard error!");
                }
            });
            pdInitComp.initialize(context);
        } catch (Exception e) {
            Logger.error("fail to init security guard");
        }
    }

    /**
     * Same double-checked pattern as ensureStaticComponent, guarded by the same lock on this.
     */
    private void ensureDynamicComponent() {
        if (dynamicComponent == null) {
            synchronized (this) {
                if (dynamicComponent == null) {
                    initDynamicComponent(true);
                }
            }
        }
    }

    /**
     * Mirrors initStaticComponent for the dynamic component, with the same single retry after
     * init().
     */
    private void initDynamicComponent(boolean retry) {
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(this.context);
            if (securityGuardManager != null) {
                dynamicComponent = securityGuardManager.getDynamicDataEncryptComp();
            }
        } catch (Exception e) {
            throw new GameCenterSecurityException("Cannot not get SecurityGuardManager!", e);
        }

        if (dynamicComponent == null) {
            if (retry) {
                this.init();
                initDynamicComponent(false);
            } else {
                throw new GameCenterSecurityException("Cannot not get DynamicDataEncryptComponent!");
            }
        }
    }

    /**
     * Same double-checked pattern for the store component.
     */
    private void ensureStoreComponent() {
        if (storeComponent == null) {
            synchronized (this) {
                if (storeComponent == null) {
                    initStoreComponent(true);
                }
            }
        }
    }

    /**
     * Mirrors initStaticComponent for the store component that getExtraData uses, with the same
     * single retry.
     */
    private void initStoreComponent(boolean retry) {
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(this.context);
            if (securityGuardManager != null) {
                this.storeComponent = securityGuardManager.getStaticDataStoreComp();
            }
        } catch (Exception e) {
            throw new GameCenterSecurityException("Cannot not get SecurityGuardManager!", e);
        }

        if (this.storeComponent == null) {
            if (retry) {
                this.init();
                initStoreComponent(false);
            } else {
                throw new GameCenterSecurityException("Cannot not get StaticStoreComponent!");
            }
        }
    }

    /**
     * The component is ensured before the input check, so a missing component is reported even for
     * empty input. Null or empty input and a null or empty result each throw with
     * ERROR_CODE_GENERIC, while a library failure throws with the library's code. The key is
     * passed on as given.
     */
    @Override
    public String staticEncrypt(String dataToEncrypt, String key) throws RuntimeException {

        this.ensureStaticComponent();

        if (dataToEncrypt == null || dataToEncrypt.length() == 0) {
            throw new GameCenterSecurityException("Error on staticEncrypt, input is empty!");
        }

        String result;

        try {
            // 16: algorithm id passed to the security guard component
            result = this.staticComponent.staticSafeEncrypt(16, key, dataToEncrypt, token);
        } catch (SecException e) {
            throw new GameCenterSecurityException(e.getErrorCode(), "Error on staticEncrypt", e);
        }

        if (result == null || result.length() == 0) {
            throw new GameCenterSecurityException("Error on staticEncrypt, result is empty!");
        }

        return result;
    }

    /**
     * Same order of checks and the same error handling as staticEncrypt, using the matching
     * decrypt call and the same algorithm id.
     */
    @Override
    public String staticDecrypt(String dataToDecrypt, String key) throws RuntimeException {

        this.ensureStaticComponent();

        if (dataToDecrypt == null || dataToDecrypt.length() == 0) {
            throw new GameCenterSecurityException("Error on staticDecrypt, input is empty!");
        }

        String result;

        try {
            result = this.staticComponent.staticSafeDecrypt(16, key, dataToDecrypt, token);
        } catch (SecException e) {
            throw new GameCenterSecurityException(e.getErrorCode(), "Error on staticDecrypt", e);
        }

        if (result == null || result.length() == 0) {
            throw new GameCenterSecurityException("Error on staticDecrypt, result is empty!");
        }

        return result;
    }

    /**
     * Byte-array counterpart of staticEncrypt, with the same empty-input and empty-result checks;
     * a zero-length array counts as empty.
     */
    @Override
    public byte[] staticEncryptBytes(byte[] dataToEncrypt, String key) throws RuntimeException {
        this.ensureStaticComponent();

        if (dataToEncrypt == null || dataToEncrypt.length == 0) {
            throw new GameCenterSecurityException("Error on staticEncryptNoB64, input is empty!");
        }

        byte[] result;

        try {
            result = this.staticComponent.staticBinarySafeEncryptNoB64(16, key, dataToEncrypt, token);
        } catch (SecException e) {
            throw new GameCenterSecurityException(e.getErrorCode(), "Error on staticEncryptNoB64", e);
        }

        if (result == null || result.length == 0) {
            throw new GameCenterSecurityException("Error on staticEncryptNoB64, result is empty!");
        }

        return result;
    }

    /**
     * Byte-array counterpart of staticDecrypt, with the same checks.
     */
    @Override
    public byte[] staticDecryptBytes(byte[] dataToDecrypt, String key) throws RuntimeException {
        this.ensureStaticComponent();

        if (dataToDecrypt == null || dataToDecrypt.length == 0) {
            throw new GameCenterSecurityException("Error on staticDecryptNoB64, input is empty!");
        }

        byte[] result;

        try {
            result = this.staticComponent.staticBinarySafeDecryptNoB64(16, key, dataToDecrypt, token);
        } catch (SecException e) {
            throw new GameCenterSecurityException(e.getErrorCode(), "Error on staticDecryptNoB64", e);
        }

        if (result == null || result.length == 0) {
            throw new GameCenterSecurityException("Error on staticDecryptNoB64, result is empty!");
        }

        return result;
    }

    /**
     * Unlike the static methods, this checks neither input nor result; whatever the component
     * returns, including null, is returned.
     */
    @Override
    public String dynamicEncrypt(String raw) {
        this.ensureDynamicComponent();
        try {
            return this.dynamicComponent.dynamicEncrypt(raw);
        } catch (SecException e) {
            throw new GameCenterSecurityException(e.getErrorCode(), "dynamic encrypt error", e);
        }
    }

    /**
     * Like dynamicEncrypt, it has no input or result checks and wraps only SecException.
     */
    @Override
    public String dynamicDecrypt(String encrypted) {
        this.ensureDynamicComponent();
        try {
            return this.dynamicComponent.dynamicDecrypt(encrypted);
        } catch (SecException e) {
            throw new GameCenterSecurityException(e.getErrorCode(), "dynamic decrypt error", e);
        }
    }

    /**
     * A null result from the store component is returned as is; SecurityUtil caches only non-null
     * values.
     */
    @Override
    public String getExtraData(String key) throws RuntimeException {
        this.ensureStoreComponent();
        try {
            // Uses the token field, which starts out empty.
            return this.storeComponent.getExtraData(key, token);
        } catch (SecException e) {
            throw new GameCenterSecurityException(e.getErrorCode(), "get extra data error", e);
        }
    }

}
