package cn.brivovia.aegissdk.h5challenge.inter;

/**
 * Result of an H5 challenge: passed or not, a message, the challenge's data and its type.
 */
public interface IH5ChallengeCallBack {
    void onResult(boolean result, String msg, String challengeData, Integer challengeType);
}
