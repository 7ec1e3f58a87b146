package cn.brivovia.aegissdk.h5challenge.inter;

import android.content.Context;

/**
 * Shows the H5 challenge described by params (JSON with url and challengeSig); false when it
 * could not be shown.
 */
public interface IH5ChallengeComponent {
    boolean popH5Challenge(Context context, String params, IH5ChallengeCallBack callBack);
}
