package ppkk.punk.sdkcore.domain.pojo;

/**
 * An answer of the SDK server; nothing in this SDK reads its fields.
 */
public class HeartbeatResult {
}
