/*
 * Keeps one player's hand as a fixed-size byte array in which the value 127 fills empty slots,
 * next to parallel selection and mark flags. Each removal writes 127 into the freed slots and then
 * quicksorts the whole array ascending. Because 127 is the largest byte value, the empty slots
 * collect at the end and the occupied cards stay packed at the front. The counting and selection
 * methods rely on that packing: they scan from index 0 and stop at the first 127. reset clears the
 * per-round state and can keep the turn counter.
 */
package unnamed;

public final class CardHand 
{
    /**
     * deselectAll declares a local variable with this same name, so it never writes this field.
     */
    public byte minCardIndex = 0;
    public int playerId;
    public String playerName;	// ten cua player
    public int turn;
    
    /**
     * There is one slot per CardRules.rankCount, and selected and marked use the same indices.
     * Sorting moves only these card values, never the flags.
     */
    public byte[] cards;
    public boolean[] selected;
    
    public boolean[] marked;
    public boolean sorted;
    public boolean passed;
    public int rank;
    public boolean autoPlay = false;
    
    // cac co hieu
    public boolean flagC;
    public boolean flagD;
    public boolean flagE;
    public boolean flagF;
    public boolean flagG;
    public boolean flagH;
    public boolean flagI;

    public CardHand(int playerId, String playerName, boolean autoPlay) 
    {
        this.playerId = playerId;
    	this.playerName = playerName;
        this.turn = 0;
        
        this.cards = new byte[CardRules.rankCount];
        this.selected = new boolean[CardRules.rankCount];
        this.marked = new boolean[CardRules.rankCount];

        // 127 marks an empty card slot
        for (int i = CardRules.rankCount; --i >= 0; ) {
            cards[i] = (byte) 127;
        }

        sorted = true;
        this.autoPlay = autoPlay;
    }

    public final byte[] getSelectedCards() 
    {
        // The first pass counts selected cards only inside the occupied prefix, stopping at the
        // first empty slot, to size the result array.
        int k = 0;
        for (int i = 0; i < cards.length; i++) 
        {
        	if (cards[i] != (byte) 127) 
                {
                    if (selected[i]) {
                            k++;
                    }
        	} 
                else {
                    break;
                }
    	}

        byte[] c = new byte[k];
        k = 0;
        // The second pass copies selected values in index order and breaks as soon as the last
        // result slot is filled. Selected flags on empty slots past the prefix, such as those set
        // by selectAll, are therefore not copied.
        for (int i = 0; i < cards.length; i++) 
        {
            if (selected[i]) 
            {
                c[k] = cards[i];

                if (k == c.length - 1) {
                    break;
                }

                k++;
            }
    	}
    	return c;
    }

    public final byte[] removeSelectedCards() 
    {
    	int k = 0;
    	for (int i = 0; i < cards.length; i++) 
        {
            if (cards[i] != (byte) 127) 
            {
                if (selected[i]) {
                    k++;
                }
            } 
            else {
              break;
            }
    	}

    	byte[] c = new byte[k];
    	k = 0;
    	for (int i = 0; i < cards.length; i++) 
        {
            if (selected[i]) 
            {
                c[k] = cards[i];
                // Each taken slot becomes empty and unselected; the sort below then pushes the
                // 127s to the end so the hand is packed again.
                cards[i] = (byte) 127;

                selected[i] = false;

                if (k == c.length - 1) {
                    break;
                }

                k++;
            }
    	}
    	
    	sortRange(0, (byte) (CardRules.rankCount - 1));

    	return c;
    }

    public final void removeCards(byte[] c) 
    {
    	// Each value in c clears only the first slot that holds it, so a value listed twice
    	// removes two matching cards. A value not in the hand clears nothing.
    	for (int i = c.length; --i >= 0; ) 
        {
        	for (int j = 0; j < cards.length; j++) 
                {
        		if (c[i] == cards[j]) 
                        {
        			cards[j] = (byte) 127;
        			selected[j] = false;
                                break;
                        }
                }
        }
        sortRange(0, (byte) (CardRules.rankCount - 1));
    }

    public final void selectAll() 
    {
    	for (int i = cards.length; --i >= 0; ) {
            selected[i] = true;
    	}
    }

    // quick sort
    private void sortRange(int start, int end) 
    {
    	int i, j;
    	byte t;

    	j = end;
    	i = start;
    	// The pivot is the middle element's value. Both inner scans stop on an element equal to
    	// it, which keeps i and j inside the range.
    	int mid = cards[(start + end) / 2];
    	
    	do 
        {
            while (cards[i] < mid){
                i++;
            }

            while (cards[j] > mid){
                j--;
            }

            if (i <= j) 
            {
                t = cards[i];
                cards[i] = cards[j];
                cards[j] = t;

                i++;
                j--;
            }
        } while (i <= j);

    	// Recursion continues only into partitions that still hold at least two elements.
    	if (start < j) {
            sortRange(start, j);
        }

    	if (i < end) {
            sortRange(i, end);
        }

    }

    public final void sortCards() 
    {
    	sortRange(0, CardRules.rankCount - 1);
    }

    public final byte countCards() 
    {
        int i, count;
        // Counting stops at the first 127 or once all rankCount slots are counted. For example,
        // cards in slots 0 to 4 with 127 from slot 5 on give 5.
        for (count = 0, i = 0; count < CardRules.rankCount; i++) 
        {
            if (cards[i] == (byte) 127) {
                break;
            }

            count++;
    	}
    	return (byte) count;
    }

    public final byte countSelected() 
    {
    	byte count = 0;
    	for (int i = 0; i < cards.length; i++) 
        {
            if (cards[i] == (byte) 127){
                break;
            }

            if (selected[i]){
                count++;
            }
    	}
    	return (byte) count;
    }

    /**
     * Empties every slot and clears selection and flags C to I. marked, passed, rank and sorted
     * keep their values, and turn is zeroed only when resetTurn is true.
     */
    public final void reset(boolean resetTurn) 
    {
    	for (int i = cards.length; --i >= 0; ) 
        {
            cards[i] = (byte) 127;
            selected[i] = false;
    	}

    	flagC = false;
    	flagD = false;
    	flagE = false;
    	flagF = false;
    	flagG = false;
    	flagH = false;
    	flagI = false;

    	if (resetTurn){
            turn = 0;
    	}
    }

    public final void deselectAll() 
    {
    	byte minCardIndex = 0;
    	// Only the occupied prefix, as measured by countCards, has its selection cleared.
    	for (int i = minCardIndex = countCards(); --i >= 0; ) 
        {
            if (selected[i]){
              selected[i] = false;
            }
    	}
    }
}
