// Stand-in for the Mtop gateway SDK (outside SDK, not served): the gateway environments.
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE, PREPARE, TEST
}
