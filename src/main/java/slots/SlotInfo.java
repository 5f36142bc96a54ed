package slots;

/**
 * What a SlotProvider hands out for a slot index.
 */
public interface SlotInfo {
}
