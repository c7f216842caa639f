package unnamed;

/**
 * Stores bytes in a fixed slot array, with per-slot selection flags and assorted state flags.
 */
public final class ByteSlotSet {
    public int id;
    public byte[] values;
    public boolean[] selected;
    public boolean[] marked;
    public int score;
    public int roundScore;
    public String name;
    public byte priority = 0;
    public boolean passed;
    public boolean ready;
    public boolean heldHeartTwo;
    public boolean heldDiamondTwo;
    public boolean heldClubTwo;
    public boolean heldSpadeTwo;
    public boolean heldThreePairs;
    public boolean heldFourPairs;
    public boolean heldFourOfKind;
    public boolean computer = false;

    public ByteSlotSet(int ident, String label, boolean computer) {
        this.id = ident;
        this.name = label;
        this.score = 0;
        // 127 marks an empty slot. Because it is the largest byte, an ascending sort moves empty
        // slots to the end.
        this.values = new byte[RummyScorer.RANK_COUNT];
        this.selected = new boolean[RummyScorer.RANK_COUNT];
        this.marked = new boolean[RummyScorer.RANK_COUNT];
        int idx = RummyScorer.RANK_COUNT;

        while (--idx >= 0) {
            this.values[idx] = 127;
        }

        this.ready = true;
        this.computer = computer;
    }

    public final byte[] getSelected() {
        int count = 0;
        int idx = 0;

        // Counts selected slots only up to the first 127, so filled slots must be contiguous at the
        // front.
        while (idx < this.values.length && this.values[idx] != 127) {
            if (this.selected[idx]) {
                count++;
            }
            idx++;
        }

        byte[] out = new byte[count];
        byte k = 0;
        idx = 0;

        // Copies selected values of the same filled prefix in slot order and stops once count values
        // are taken.
        while (idx < this.values.length && this.values[idx] != 127) {
            if (this.selected[idx]) {
                out[k] = this.values[idx];
                if (k == count - 1) {
                    break;
                }
                k++;
            }
            idx++;
        }

        return out;
    }

    public final byte[] takeValues() {
        int count = 0;
        int idx = 0;

        while (idx < this.values.length && this.values[idx] != 127) {
            if (this.selected[idx]) {
                count++;
            }
            idx++;
        }

        byte[] out = new byte[count];
        byte k = 0;
        idx = 0;

        while (idx < this.values.length && this.values[idx] != 127) {
            if (this.selected[idx]) {
                out[k] = this.values[idx];
                // Taken slots are emptied, and the sort below closes them up. sortRange moves
                // selected and marked with their values.
                this.values[idx] = 127;
                this.selected[idx] = false;
                if (k == count - 1) {
                    break;
                }
                k++;
            }
            idx++;
        }

        this.sortRange(0, (byte) (RummyScorer.RANK_COUNT - 1));
        return out;
    }

    /**
     * Each entry clears the first matching slot. Duplicates in remove clear that many slots, and
     * values not found are ignored.
     */
    public final void removeAll(byte[] remove) {
        int i = remove.length;

        while (--i >= 0) {
            for (int j = 0; j < this.values.length; j++) {
                if (remove[i] == this.values[j]) {
                    this.values[j] = 127;
                    this.selected[j] = false;
                    break;
                }
            }
        }

        this.sortRange(0, (byte) (RummyScorer.RANK_COUNT - 1));
    }

    public final void markAll() {
        int idx = this.values.length;

        while (--idx >= 0) {
            // Sets selected on every slot, empty or not. getSelected still counts only the filled
            // prefix.
            this.selected[idx] = true;
        }
    }

    /**
     * Sort slots in ascending order using quick sort; selected and marked move with their values.
     */
    private void sortRange(int start, int end) {
        // Hoare-style partition on the middle element; values equal to the pivot may land on
        // either side.
        byte pivot = this.values[(start + end) / 2];
        int i = start;
        int j = end;

        while (i <= j) {
            while (this.values[i] < pivot) {
                i++;
            }

            while (this.values[j] > pivot) {
                j--;
            }

            if (i <= j) {
                byte temp = this.values[i];
                this.values[i] = this.values[j];
                this.values[j] = temp;
                boolean flag = this.selected[i];
                this.selected[i] = this.selected[j];
                this.selected[j] = flag;
                flag = this.marked[i];
                this.marked[i] = this.marked[j];
                this.marked[j] = flag;
                i++;
                j--;
            }
        }

        if (start < j) {
            this.sortRange(start, j);
        }

        if (i < end) {
            this.sortRange(i, end);
        }
    }

    public final void prepareHand() {
        this.sortRange(0, RummyScorer.RANK_COUNT - 1);
    }

    /**
     * Counts the leading non-127 slots, so the result is correct only when slots are sorted.
     */
    public final byte countFilled() {
        byte n = 0;

        for (int i = 0; n < RummyScorer.RANK_COUNT && this.values[i] != 127; i++) {
            n++;
        }

        return n;
    }

    /**
     * Empties every slot and clears the badge flags. score is cleared only when b is true. marked,
     * passed, ready, computer and priority keep their values.
     */
    public final void reset(boolean b) {
        int idx = this.values.length;

        while (--idx >= 0) {
            this.values[idx] = 127;
            this.selected[idx] = false;
        }

        this.heldHeartTwo = false;
        this.heldDiamondTwo = false;
        this.heldClubTwo = false;
        this.heldSpadeTwo = false;
        this.heldThreePairs = false;
        this.heldFourPairs = false;
        this.heldFourOfKind = false;
        if (b) {
            this.score = 0;
        }
    }
}
