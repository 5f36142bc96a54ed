package slots;

/**
 * Gives the SlotInfo of a slot index, or the one to fall back on.
 */
public interface SlotProvider {
    SlotInfo getSlot(int index);

    SlotInfo getFallbackSlot(int index);
}
