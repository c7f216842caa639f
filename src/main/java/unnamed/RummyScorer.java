/*
 * Scores and checks melds for a climbing card game in which each card is a byte whose rank is
 * value>>2 and whose suit is value%4, and the suits split into two halves, 0-1 and 2-3. The static
 * deck is filled with fillDeck and then permuted by shuffleDeck. scoreDiscardPile and
 * scoreAllHands subtract penalty points from the ByteSlotSet hands using the amounts in a
 * ScoreRecord. isValidCombo and canBeatPrevious classify and compare melds with the shape
 * predicates. canPlayOn writes a playable choice into h.selected through the mark helpers and
 * findPairRun. The predicates check ranks by position, so melds and hand values pass only in
 * ascending order.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

// Cards are encoded as rank*4+suit; rank 12 (values 48-51) is the highest rank.
public final class RummyScorer
{
	//---------------------------------------------
	public static byte SUIT_COUNT = 4;
	public static byte RANK_COUNT = 13;
	/**
	 * The size is fixed when the class initialises, so changing SUIT_COUNT or RANK_COUNT
	 * afterwards does not resize the array, and fillDeck and shuffleDeck write all 52 slots
	 * regardless.
	 */
	public static byte [] deck = new byte[SUIT_COUNT * RANK_COUNT];
	//---------------------------------------------
	public static void fillDeck()
	{
		// The pre-decrement runs i from 51 down to 0, leaving deck[i]==i, which is the sorted deck
		// shuffleDeck starts from.
		for (byte i = (byte) 52; --i >= 0;)
		{ deck[i] = i; }
	}
	
	public static void shuffleDeck()
	{
		// The seed is the current millisecond, so two shuffles started in the same millisecond
		// produce the same permutation.
		Random r = new Random(System.currentTimeMillis());
		for (int i = 0; i < 52; ++i)
		{
			// j falls in 0..i, so each card is swapped with a random slot at or before it, one
			// swap per position.
			int j = Math.abs(r.nextInt()) % (i + 1);
			byte tmp = deck[i];
			deck[i] = deck[j];
			deck[j] = tmp;
		}
	}

	
	//---------------------------------------------
	public static byte scoreDiscardPile(Vector discardPile, Vector tossUserIDs, ByteSlotSet [] playerHands, ScoreRecord scrReceiver, boolean flag3)
	{	
		//if no pile data, exit
		if (discardPile == null) { return (byte)0; }
		
		// discardPile holds byte[] melds, oldest first, and tossUserIDs holds the Byte index into
		// playerHands of whoever played the meld at the same position, so the two must stay the
		// same length.
		int pileC = 0;
		//if pile is less than two meld, exit
		if ((pileC = discardPile.size()) < 2) { return (byte)0; }
		
		byte temp = 0;
		byte v;
		byte[] burnedMeld;
		// Only a top meld of three, four or five pairs in a run, or a quad, makes the earlier melds
		// count. Otherwise temp stays 0.
		if (isThreePairs(burnedMeld = ((byte [])discardPile.elementAt(pileC-1)), flag3)
			|| isFourPairs(burnedMeld, flag3)
			|| isFivePairs(burnedMeld, flag3)
			|| isQuad(burnedMeld))
		{
			// The walk covers every meld below the top one, from pileC-2 down to index 0.
			int n = pileC - 1;
			while (--n >= 0)
			{
				burnedMeld = ((byte [])discardPile.elementAt(n));
				// Melds tossed by a hand whose priority is above zero add nothing.
				if (playerHands[((Byte)tossUserIDs.elementAt(n)).byteValue()].priority > 0)
				{ continue; }
				if (isThreePairs(burnedMeld, flag3))
				{ v = scrReceiver.threePairsPoints; }
				else if(isFourPairs(burnedMeld, flag3))
				{ v = scrReceiver.fourPairsPoints; }
				else if(isQuad(burnedMeld))
				{ v = scrReceiver.fourOfKindPoints; }
				else
				{
					// A lone 50 or 51 scores redTwoPoints and a lone 48 or 49 scores
					// blackTwoPoints, while any other single scores 0.
					if (burnedMeld.length==1&&(burnedMeld[0]==51||burnedMeld[0]==50))
					{ v = scrReceiver.redTwoPoints; }
					else if (burnedMeld.length==1&&(burnedMeld[0]==49||burnedMeld[0]==48))
					{ v = scrReceiver.blackTwoPoints; }
					else if (burnedMeld.length==2)
					{
						// Each card of a pair adds its own two-points, so a pair [48,51] yields
						// blackTwoPoints + redTwoPoints and a pair with no rank-12 card yields 0.
						v = (byte)(burnedMeld[0]==49||burnedMeld[0]==48 ? scrReceiver.blackTwoPoints : burnedMeld[0]>=50 ? scrReceiver.redTwoPoints : 0);
						v += (byte)(burnedMeld[1]==49||burnedMeld[1]==48 ? scrReceiver.blackTwoPoints : burnedMeld[1]>=50 ? scrReceiver.redTwoPoints : 0);		
					}
					else { v = 0; }
				}
				temp += v;
			}
		}
		
		// The player charged is the one who tossed the meld directly below the top one, and that
		// player is charged even when temp is 0, which then changes nothing.
		Byte buffer = ((Byte)tossUserIDs.elementAt(discardPile.size()-2));
		playerHands[buffer.byteValue()].roundScore -= temp;
		playerHands[buffer.byteValue()].score -= temp;
		
		return temp;
	}
	//---------------------------------------------
	public static byte scoreAllHands(ByteSlotSet [] playerHands, ScoreRecord scrReceiver, FlagPacket flg)
	{
		byte sumtotal = 0;
		byte scored;
		byte[] s1, s2;
		for (int i = 0; i < playerHands.length; ++i)
		{
			scored = 0;
			// The held flags are cleared before the skip below, so an empty hand ends up with
			// every flag false.
			playerHands[i].heldHeartTwo = false;
			playerHands[i].heldDiamondTwo = false;
			playerHands[i].heldClubTwo = false;
			playerHands[i].heldSpadeTwo = false;
			playerHands[i].heldThreePairs = false;
			playerHands[i].heldFourPairs = false;
			playerHands[i].heldFourOfKind = false;
			// A hand whose first slot is Byte.MAX_VALUE is skipped and adds nothing to the sum.
			if (playerHands[i].values[0]==Byte.MAX_VALUE) {continue;}
			//a full hand scores basePoints and marks every card
			if (playerHands[i].values[RANK_COUNT-1]!=Byte.MAX_VALUE)
			{
				scored += scrReceiver.basePoints;
				playerHands[i].roundScore -= scrReceiver.basePoints;
				playerHands[i].score -= scrReceiver.basePoints;
				for (int m = 0; m < playerHands[i].values.length; ++m)
				{ playerHands[i].marked[m] = true; }
			}
			else
			{ for (int m = 0; m < playerHands[i].values.length; ++m)
				{ playerHands[i].marked[m] = false; } }
			
			// Scanning from the top, the loop stops after the second red two it finds, so at most
			// two redTwoPoints are charged per hand.
			boolean ace = false;
			int n = playerHands[i].values.length;
			while (--n >= 0)
			{
				if (playerHands[i].values[n] != 51
					&& playerHands[i].values[n] != 50) {continue;}
				scored += scrReceiver.redTwoPoints;
				playerHands[i].roundScore -= scrReceiver.redTwoPoints;
				playerHands[i].score -= scrReceiver.redTwoPoints;
				if (playerHands[i].values[n] == 51)
				{
					playerHands[i].heldHeartTwo = true;
					playerHands[i].marked[n] = true;
				}
				else
				{
					playerHands[i].heldDiamondTwo = true;
					playerHands[i].marked[n] = true;
				}
				if (ace){break;}
				ace = true;
			}
			
			// This scan does the same for black twos (48 and 49), stopping after the second one.
			boolean king = false;
			n = playerHands[i].values.length;
			while (--n >=0)
			{
				if (playerHands[i].values[n] != 49
					&& playerHands[i].values[n] != 48) {continue;}
				scored += scrReceiver.blackTwoPoints;
				playerHands[i].roundScore -= scrReceiver.blackTwoPoints;
				playerHands[i].score -= scrReceiver.blackTwoPoints;
				if (playerHands[i].values[n] == 49)
				{
					playerHands[i].heldClubTwo = true;
					playerHands[i].marked[n] = true;
				}
				else
				{
					playerHands[i].heldSpadeTwo = true;
					playerHands[i].marked[n] = true;
				}
				if (king){break;}
				king = true;
			}
			// k runs from countFilled()-1 down to 3, and a suit-3 card whose rank matches the card
			// three slots lower closes a four of a kind. For example, values 20,21,22,23 at slots
			// 4..7 match at k=7, since 23%4==3 and 23>>2==20>>2==5.
			int k = playerHands[i].countFilled();
			while (--k > 2)
			{
				if (playerHands[i].values[k]%4==3
					&&playerHands[i].values[k]>>2==playerHands[i].values[k-3]>>2)
				{
				scored += scrReceiver.fourOfKindPoints;
				playerHands[i].roundScore -= scrReceiver.fourOfKindPoints;
				playerHands[i].score -= scrReceiver.fourOfKindPoints;
				playerHands[i].heldFourOfKind = true;
				playerHands[i].marked[k]=playerHands[i].marked[k-1]
				=playerHands[i].marked[k-2]=playerHands[i].marked[k-3]=true;
				}
			}
			
			// findPairRun returns slot indexes rather than card values, so these are used directly
			// to mark the cards.
			if ((s1=findPairRun(-1, playerHands[i], 4, flg))!=null)
			{
				scored += scrReceiver.fourPairsPoints;
				playerHands[i].roundScore -= scrReceiver.fourPairsPoints;
				playerHands[i].score -= scrReceiver.fourPairsPoints;
				playerHands[i].heldFourPairs = true;
				int a = s1.length;
				while (--a >= 0)
				{playerHands[i].marked[s1[a]]=true;}
			}
			// A run of four pairs excludes the shorter run of three pairs, so a hand never scores
			// both fourPairsPoints and threePairsPoints.
			if ((!playerHands[i].heldFourPairs) && ((s2=findPairRun(-1, playerHands[i], 3, flg))!=null))
			{
				scored += scrReceiver.threePairsPoints;
				playerHands[i].roundScore -= scrReceiver.threePairsPoints;
				playerHands[i].score -= scrReceiver.threePairsPoints;
				playerHands[i].heldThreePairs = true;
				int b = s2.length;
				while (--b >= 0)
				{playerHands[i].marked[s2[b]]=true;}
			}
			
			// sumtotal is the total deducted across all hands this call and is returned to the
			// caller.
			sumtotal += scored;
		}
		return sumtotal;
	}
	//---------------------------------------------
	public static boolean isValidCombo(byte[]meld, byte card, boolean flag)
	{
		// While the lowest card leads, the meld must begin with the given card.
		if ((MoveGenerator.lowestCardLeads)&&(meld.length>0)&&(card!=meld[0]))
		{ return false; }
		// Any single card is a valid meld. Lengths above 13 or equal to 0 reach the final return
		// false.
		if (meld.length == 1)
		{ return true; }
		else if (meld.length == 2)
		{
			// Under the same-colour rule a pair must be two adjacent values whose lower card has
			// suit 0 or 2, so 20,21 passes while 21,22 fails even though both have rank 5.
			if (flag)
				{
					if (
						meld[0]>>2==meld[1]>>2&&meld[0]==meld[1]-1
						&&(meld[0]%4==0||meld[0]%4==2))
					{ return true; }
					else { return false; }
				}
			if (meld[0]>>2==meld[1]>>2)
			{ return true; }
			else { return false; }
		}
		else if (meld.length == 3)
		{
			// From three cards up, a meld is either a straight or the one grouped shape that fits
			// its length: a triplet at 3, a quad at 4, or pair runs at 6, 8 and 10.
			if (isStraight(meld, flag)||isTriplet(meld))
			{ return true; }
			else { return false; }
		}
		else if (meld.length == 4)		{ if (isStraight(meld, flag)||isQuad(meld))
			{ return true; }
			else { return false; }
		}
		else if (meld.length == 5)
		{
			if (isStraight(meld, flag))
			{ return true; }
			else { return false; }
		}
		else if (meld.length == 6)
		{
			if (isStraight(meld, flag)||isThreePairs(meld, flag))
			{ return true; }
			else { return false; }
		}
		else if (meld.length == 7)
		{
			if (isStraight(meld, flag))
			{ return true; }
			else { return false; }
		}
		else if (meld.length == 8)
		{
			if (isStraight(meld, flag)||isFourPairs(meld, flag))
			{ return true; }
			else { return false; }
		}
		else if (meld.length == 9)
		{
			if (isStraight(meld, flag))
			{ return true; }
			else { return false; }
		}
		else if (meld.length == 10)
		{
			if (isStraight(meld, flag)||isFivePairs(meld, flag))
			{ return true; }
			else { return false; }
		}
		else if (meld.length == 11)
		{
			if (isStraight(meld, flag))
			{ return true; }
			else { return false; }
		}
		else if (meld.length == 12)
		{
			if (isStraight(meld, flag))
			{ return true; }
			else { return false; }
		}
		else if (meld.length == 13)
		{
			if (isStraight(meld, flag))
			{ return true; }
			else { return false; }
		}
		return false;
	}
	//---------------------------------------------
	public static boolean hasInstantWin (byte[] meld, FlagPacket flg)
	{
		// The last four cards being 48..51 means the meld holds all four rank-12 cards.
		if (
			meld[meld.length-1]==51
			&&meld[meld.length-2]==50
			&&meld[meld.length-3]==49
			&&meld[meld.length-4]==48
		)
		{ return true; }
		
		// g counts adjacent equal-rank pairs taken two slots at a time, and k lets the walk step
		// over one unpaired card once, so six pairs plus one stray card give g==6. A second
		// unpaired card ends the walk.
		boolean k = false;
		byte g = 0;
		for (int l = 0; l < meld.length&&l+1<=meld.length-1;)
		{
			if (meld[l]>>2==meld[l+1]>>2)
			{
				g+=1;
				l+=2;
			}
			else if (!k)
			{
				k = true;
				l+=1;
			}
			else
			{ break; }
		}
		if (g==6){return true;}
		
		// This also counts as an instant win when MoveGenerator.findPairSequence, given 5 and flg,
		// returns non-null.
		if (MoveGenerator.findPairSequence(-1,meld,5,flg)!=null)
		{ return true; }
		
		//count ranks appearing in order from the lowest
		byte h = 0;
		// h advances only on the first card of the next rank from 0 upward. h==12 means ranks 0
		// through 11 are all present; a two after them makes it 13.
		for (int i = 0; i < meld.length; i++)
		{
			if (meld[i]>>2==h)
			{ h+=1; }
		}
		if (h>=12){return true;}
		return false;
	}
	//---------------------------------------------
	public static boolean isStraight(byte [] meld, boolean flag)
	{
		boolean L = false;
		if (meld.length < 3) { return false; }
		if (meld[meld.length-1]>=48) { return false; }
		byte r = (byte)(meld[meld.length-1]>>2);
		for (int p = meld.length - 1; --p >= 0;)
		{
			// The card at slot p must have rank r-(length-1-p), so a three-card meld topped by
			// rank 5 needs ranks 3 and 4 at slots 0 and 1. Any duplicate rank or gap fails here.
			if (meld[p]>>2!=r-meld.length+p+1) { return false; }
			if (flag)
			{
				// L is taken from the top card's suit half, and under flag every lower card must
				// share that half.
				if (meld[meld.length-1]%4<2) { L = false; }
				else { L = true; }
				if ((meld[p]%4>=2&&!L)||(meld[p]%4<2&&L)) { return false; }
			}
		}
		return true;
	}
	//---------------------------------------------
	public static boolean isSingleSuitGroup(byte[] m)
	{
		// The half is fixed by m[0], and the loop checks slots 1 and up against it, so a one-card
		// array passes.
		boolean L = false;
		if (m[0]%4>1) { L = true; }
		for (int x = m.length; --x > 0;)
		{
			if ((L&&m[x]%4>=2)||(!L&&m[x]%4<2)) { continue; }
			return false;
		}
		return true;
	}
	//---------------------------------------------
	public static boolean isPairRun(byte[] m, boolean L)
	{
		// True for a six-, eight- or ten-card run of pairs, with L applying the same-suit-half
		// test.
		if (!isThreePairs(m, L)
			&&!isFourPairs(m, L)
			&&!isFivePairs(m, L))
		{
			return false;
		}
		return true;
	}
	//---------------------------------------------
	private static boolean isTriplet(byte[] m)
	{
		if (m.length != 3) { return false; }
		// With ascending input, equal ranks at the two ends and the middle mean all three cards
		// share a rank.
		if (m[0]>>2==m[2]>>2&&m[1]>>2==m[2]>>2) { return true; }
		return false;
	}
	//---------------------------------------------
	public static boolean isQuad(byte[] m)
	{
		if (m.length != 4) { return false; }
		// A lowest card of suit 0 and a top card of the same rank means, for four distinct
		// ascending cards, all four suits of one rank, for example 20..23.
		if (m[0]>>2==m[3]>>2
			&&m[0]%4==0) { return true; }
		return false;
	}
	//---------------------------------------------
	private static boolean isThreePairs(byte [] m, boolean L)
	{
		if (m.length != 6) { return false; }
		// r is the lowest rank, and the pairs must sit at ranks r, r+1 and r+2, so
		// [12,13,16,17,20,21] passes with ranks 3,3,4,4,5,5.
		byte r = (byte)(m[0]>>2);
		if (L&&!isSingleSuitGroup(m)) { return false; }
		if (r==m[1]>>2
			&&r==(m[2]>>2)-1
			&&r==(m[3]>>2)-1
			&&r==(m[4]>>2)-2
			&&r==(m[5]>>2)-2)
		{ return true; }
		return false;
	}
	//---------------------------------------------
	private static boolean isFourPairs(byte [] m, boolean L)
	{
		if (m.length != 8) { return false; }
		// The four pairs must sit at ranks r to r+3, two cards each.
		byte r = (byte)(m[0]>>2);
		if (L&&!isSingleSuitGroup(m)) { return false; }
		if (r==m[1]>>2
			&&r==(m[2]>>2)-1
			&&r==(m[3]>>2)-1
			&&r==(m[4]>>2)-2
			&&r==(m[5]>>2)-2
			&&r==(m[6]>>2)-3
			&&r==(m[7]>>2)-3)
		{ return true; }
		return false;
	}
	//---------------------------------------------
	private static boolean isFivePairs(byte [] m, boolean L)
	{
		if (m.length != 10) { return false; }
		if (L&&!isSingleSuitGroup(m)) { return false; }
		// The five pairs must sit at ranks r to r+4, two cards each.
		byte r = 0;
		if (
			(r=(byte)(m[0]>>2))==m[1]>>2
			&&r==(m[2]>>2)-1
			&&r==(m[3]>>2)-1
			&&r==(m[4]>>2)-2
			&&r==(m[5]>>2)-2
			&&r==(m[6]>>2)-3
			&&r==(m[7]>>2)-3
			&&r==(m[8]>>2)-4
			&&r==(m[9]>>2)-4)
		{ return true; }
		return false;
	}
	//---------------------------------------------
	//whether meld r may be played over the previous meld m
	public static boolean canBeatPrevious(byte [] m, byte [] r, FlagPacket flg)
	{
	// With no previous meld anything may be played, even before the empty-meld check.
	if (m==null) { return true; }
	if (r.length == 0) { return false; }

	// A meld of another length can only beat a single rank-12 card, a pair of rank-12 cards, a
	// quad or three pairs in a run, and only with the combinations listed.
	if (m.length != r.length)
		{
		// Melds of different lengths pass only in these cases: a rank-12 single falls to three
		// pairs, a quad or four pairs; a rank-12 pair falls to four pairs, or also a quad when
		// quadBeatsPairOfTwos is set; a quad falls to four pairs; three pairs fall to four pairs
		// or a quad. Every other length mismatch fails.
		if (m.length == 1)
			{
			if (!(m[0]>>2 == 12
				&&(isThreePairs(r, flg.sameColor)
					||isQuad(r)
					||isFourPairs(r, flg.sameColor)
					))) { return false; }
			}
		else if (m.length == 2)
			{
			if (flg.quadBeatsPairOfTwos)
				{
				if (!(m[0]>>2 == 12
					&&m[1]>>2 == 12
					&&(isQuad(r)
						||isFourPairs(r, flg.sameColor)
						))) { return false; }
				}
				else
				{
				if (!(m[0]>>2 == 12
					&&m[1]>>2 == 12
					&&isFourPairs(r, flg.sameColor)
					)) { return false; }
				}
			}
		else if (m.length == 4)
			{
			if (!(
				isQuad(m)
				&&isFourPairs(r, flg.sameColor))) { return false; }
			}
		else if (m.length == 6)
			{
			return (isThreePairs(m, flg.sameColor)
				&&(isFourPairs(r, flg.sameColor)||isQuad(r)));
			}
			else { return false; }
		// A length mismatch that passes the checks above wins without any comparison of top cards.
		return true;
		}
	// For equal lengths, r's highest card must not be lower than m's highest.
	if (m[m.length-1]>r[r.length-1]) { return false; }
	// K holds only when both melds are straights or neither is, so a three-card straight never
	// answers a triplet.
	boolean K = (isStraight(m, flg.sameColor)
		== isStraight(r, flg.sameColor));
	if(flg.sameColor)
	{
		// With sameColor, r must be in one suit half, and that half must match m's first card.
		if ((!(isSingleSuitGroup(r)))
			|| (m[0]%4>1&&r[0]%4<2)
			||(m[0]%4<2&&r[0]%4>1))
		{ return false; }
	}
	return K;
	}
	//---------------------------------------------
	/* marks in h.selected a set of cards from hand h
		that can be played over meld m
	* */
	public static boolean canPlayOn(byte [] m, ByteSlotSet h, FlagPacket flg)
	{
		int cS = h.countFilled();
		byte [] c;
		//reference card to beat
		int n;
		byte t = (byte)-1;
		// t is the card to beat. When the current selection already has the previous meld's
		// length, its top card becomes t, so repeated calls step to the next higher option.
		// Otherwise t is the previous meld's top card.
		c = h.getSelected();
		if (m == null)
		{ if (c.length>0) { t = c[c.length-1]; } }
		else
		{ if (c.length == m.length)
			{
			if (c.length > 0) { t = c[c.length-1]; }
			else { t = m[m.length-1]; }
			}
		else { t = m[m.length-1]; }
		}

		// Only the first cS slots are cleared, which is every slot the search below can mark.
		for (n = cS; --n >= 0;)
			//clear previous selection
			{ h.selected[n] = false; }
		if (m == null)
		{
			// With no previous meld, the first card above t is picked. If none exists, slot 0 is
			// picked, so the choice wraps round to the lowest card.
			if (cS == 0) { return false; }
			for (int p = 0; p < cS; p++)
			{
			if (h.values[p]>t)
				{
				h.selected[p] = true;
				return true;
				}
			}
			//no larger card: select the first one
			h.selected[0] = true;
			return true;
		}
		byte [] p;
		if (m.length == 1)
		{
			 for (int q = 0; q < cS; q++)
			 { if (h.values[q]<=t) {continue;}
				 // Under sameColor a candidate single must sit in the same suit half as t.
				 if (!flg.sameColor || t==-1
					 || ((h.values[q]%4>=2||t%4<=1)&&(h.values[q]%4<=1||t%4>=2)))
				 { h.selected[q] = true; return true; }
			 }

			// A rank-12 single can also be beaten by a run of three pairs, then a four of a kind,
			// then a run of four pairs.
			if (m[0]==49
					|| m[0]==48||
					m[0]==50||
					m[0]==51)
			{
				// Three pairs are tried first. markFourOfKind marks its own cards and returns at
				// once, while a four-pair run is taken only when no quad is found.
				if ((p=findPairRun(-1, h, 3, flg))==null)
				{
					if (markFourOfKind(-1, h))
					{ return true; }
					p = findPairRun(-1, h, 4, flg);
				}

				if (p!=null)
				{
					for (int aL = 0; aL<p.length; aL++)
					{ h.selected[p[aL]] = true; }
					return true;
				}
			}
			// When stepping past the current selection found nothing, t drops back to the previous
			// meld's top card and the first card above it is picked, wrapping the cycle.
			if (t>m[m.length-1])
			{
				t = m[m.length-1];
				for (int q = 0; q < cS; q++)
				{
					if (h.values[q]>t)
					{
						h.selected[q] = true;
						return true;
					}
				}
			}
			return false;
		}

		if (m.length == 2)
		{
			// markPair is tried above t first. After that, a rank-12 pair can be answered by a
			// quad when quadBeatsPairOfTwos is set, or else by a four-pair run.
			if (markPair(t, h, flg))
			{ return true; }
			if (m[0]>=48)
			{
				if (flg.quadBeatsPairOfTwos&&markFourOfKind(-1, h))
				{ return true; }
				else if ((p=findPairRun(-1, h, 4, flg))!=null)
				{
					for (int aL = 0; aL<p.length; aL++)
					{ h.selected[p[aL]] = true; }
				return true;
				}
			}

			// The retry from the previous meld's top card wraps the cycle back to the lowest pair
			// that still beats it.
			if (t>m[m.length-1]) { t = m[m.length-1]; }
			return markPair(t, h, flg);
		}
		else if (m.length == 3)
		{
			// Triplets are answered only by higher triplets, and any other three-card meld only by
			// a higher straight, each retried from the previous top card when stepping past the
			// selection fails.
			if (isTriplet(m))
			{
				if (!markTriple(t, h))
				{
					if (t>m[m.length-1])
					{ return markTriple((t = m[m.length-1]), h);}
					return false;
				}
				return true;
			}
			else
			{
				if (!markStraight(t, h, m.length, flg))
				{
					if(t>m[m.length-1])
					{ return markStraight((t = m[m.length-1]), h, m.length, flg);}
					return false;
				}
				return true;
			}
		}
		else if (m.length == 4)
		{
			// A quad is answered by a higher quad, then by any four-pair run, and only after both
			// fail by a wrapped search for a quad.
			if (isQuad(m))
			{
				if (!markFourOfKind(t, h))
				{
					if ((p=findPairRun(-1, h, 4, flg))!=null)
					{
						for (int aL = 0; aL<p.length; aL++)
						{ h.selected[p[aL]] = true; }
						return true;
					}
					if (t>m[m.length-1])
					{ return markFourOfKind((t = m[m.length-1]), h); }
					return false;
				}
				return true;
			}
			else
			{ if (!markStraight(t, h, m.length, flg))
				{
				if (t>m[m.length-1])
					{ return markStraight((t = m[m.length-1]), h, m.length, flg); }
					return false;
				}
					return true;
			}
		}
		else if (m.length == 5)
		{
			if (!markStraight(t, h, m.length, flg))
				{
				if (t>m[m.length-1])
				{ return markStraight((t = m[m.length-1]), h, m.length, flg); }
					return false;
				}
				return true;
		}
		else if (m.length == 6)
		{
			if (!isThreePairs(m, flg.sameColor))
			{
				if (!markStraight(t, h, m.length, flg))
				{
				if (t>m[m.length-1])
					{ return markStraight((t = m[m.length-1]), h, m.length, flg); }
					return false;
				}
				return true;
			}
			else
				{
				// Three pairs are answered by a higher three-pair run, then a quad, then a
				// four-pair run, and lastly a three-pair run above the previous top card. If all
				// fail, control falls through to the final return false.
				if ((p=findPairRun(t, h, 3, flg))!=null)
				{
					for (int aL = 0; aL<p.length; aL++)
						{ h.selected[p[aL]] = true; }
						return true;
				}
				if (markFourOfKind(-1, h))
					{ return true; }
					else if ((p=findPairRun(-1, h, 4, flg))!=null)
				{
					for (int aL = 0; aL<p.length; aL++)
						{ h.selected[p[aL]] = true; }
						return true;
				}
				if (t>m[m.length-1]&&(p=findPairRun(m[m.length-1], h, 3, flg))!=null)
				{
					for (int aL = 0; aL<p.length; aL++)
						{ h.selected[p[aL]] = true; }
						return true;
				}
				}
		}
		else if (m.length == 7)
		{
			if (!markStraight(t, h, m.length, flg))
			{
				if (t>m[m.length-1])
				{ return markStraight((t = m[m.length-1]), h, m.length, flg); }
					return false;
			}
			return true;
		}
		else if (m.length == 8)
		{
			if (!isFourPairs(m, flg.sameColor))
			{
				if (!markStraight(t, h, m.length, flg))
				{
				if (t>m[m.length-1])
					{ return markStraight((t = m[m.length-1]), h, m.length, flg); }
					return false;
				}
				return true;
			}
			else
			{
				// A four-pair run is only searched above the previous meld's top card, so this
				// case does not cycle through options past the current selection.
				if ((p=findPairRun(m[m.length-1], h, 4, flg))!=null)
				{
					for (int aL = 0; aL<p.length; aL++)
						{ h.selected[p[aL]] = true; }
					return true;
				}
					return false;
			}
		}
		else if (m.length == 9)
		{
			if (!markStraight(t, h, m.length, flg))
			{
				if (t>m[m.length-1])
				{ return markStraight((t = m[m.length-1]), h, m.length, flg); }
					return false;
			}
			return true;
		}
		else if (m.length == 10)
		{
			// Ten-card melds are answered here only by straights. Lengths 12 and 13 reach the
			// final return false.
			if (!markStraight(t, h, m.length, flg))
			{
				if (t>m[m.length-1])
				{ return markStraight((t = m[m.length-1]), h, m.length, flg); }
					return false;
			}
			return true;
		}
		else if (m.length == 11)
		{
			if (!markStraight(t, h, m.length, flg))
			{
				if (t>m[m.length-1])
				{ return markStraight((t = m[m.length-1]), h, m.length, flg); }
					return false;
			}
			return true;
		}
		return false;
	}
	//---------------------------------------------
	private static boolean markStraight(byte t, ByteSlotSet h, int len, FlagPacket flg)
	{
		byte i;
		int cS = h.countFilled();
		byte [] p;
		for (i = 0; i < cS; i++)
		{
			// A candidate top card must lie above t and below rank 12, since straights exclude
			// that rank, and must have at least len-1 slots below it.
			if (!(h.values[i]>t
				&&h.values[i]>>2!=12)) {continue;}
			if (flg.sameColor)
			{
				if (t==-1) {}
				else if ((h.values[i]%4<2&&t%4>1)||(h.values[i]%4>1&&t%4<2))
				{continue;}
			}
			if (i<len-1) {continue;}

			byte a = 0;
			p = new byte[len];
			for (byte m = i; m >= 0; m--)
			{
				// Scanning down, the card taken next must have rank top-a, so the highest slot of
				// each rank is taken once and any gap leaves a short of len. For example, a top
				// card of rank 6 and len 3 takes one card each of ranks 6, 5 and 4.
				if ((byte)(h.values[m]>>2)+a
					!=h.values[i]>>2)
					{continue;}
				if (flg.sameColor
					&&((h.values[m]%4>=2&&h.values[i]%4<2)||(h.values[m]%4<2&&h.values[i]%4>1)))
					{continue;}
				p[a++] = m;

				if(a==len)
					{
					for (m = 0; m < p.length; m++)
					{ h.selected[p[m]] = true;}
					return true;
					}
			}
		}
		return false;
	}
	//---------------------------------------------
	// marks two cards of equal rank, the first one above t
	private static boolean markPair(byte t, ByteSlotSet h, FlagPacket flg)
	{
		int cS = h.countFilled();
		for (int i = 0; i < cS; i++)
		{
			if (!(h.values[i]>t)) {continue;}
			if (flg.sameColor)
			{
				if (t==-1) {}
				else if ((h.values[i]%4<2&&t%4>1)
					||(h.values[i]%4>1&&t%4<2))
				{continue;}
			}
			// With sameColor, both cards of the pair must be in the same suit half.
			for (int k = 0; k < cS; k++)
			{
				// The partner k may lie above or below i. Both slots are selected together once a
				// same-rank partner passes the half check.
				if (h.values[i]>>2==h.values[k]>>2
					&&i != k)
				{
					if ((flg.sameColor)
					&&((h.values[i]%4>=2&&h.values[k]%4<2)
						||(h.values[i]%4<2&&h.values[k]%4>1)))
						{continue;}
						h.selected[k] = h.selected[i] = true;
						return true;
				}
			}
		}
		return false;
	}
	//---------------------------------------------
	private static boolean markTriple(byte t, ByteSlotSet h)
	{
		byte i;
		int cS = h.countFilled();
		byte [] p;
		for (i = 0; i < cS; i++)
		{
			if (!(h.values[i]>t)) { continue; }
			byte a = 0;
			p = new byte[2];
			// The two partners are searched only in lower slots, so slot i holds the highest of
			// the three selected cards.
			for (byte m = i; --m >= 0;)
			{
				if (h.values[i]>>2==h.values[m]>>2
					&&(i != m))
				{
					p[a++] = m;
					if (a==p.length)
					{
						for (m = 0; m < p.length; m++)
						{ h.selected[p[m]] = true;}
						h.selected[i] = true;
						return true;
					}
				}
			}
		}
		return false;
	}
	//---------------------------------------------
	private static boolean markFourOfKind(int t, ByteSlotSet h)
	{
		int cS = h.countFilled();
		for (byte a = 0; a < cS; a++)
		{
			// A quad begins at a suit-0 card above t and below 48. Given ascending distinct
			// values, a card exactly 3 higher three slots on completes it.
			if (!(h.values[a]>t
				&&h.values[a]<48
				&&h.values[a]%4==0)) { continue; }
			// Any later candidate would sit even closer to the end, so giving up here loses no
			// quad.
			if (a+3>=h.values.length) { return false; }
			if (h.values[a+3]-h.values[a]==3)
			{
				h.selected[a] = true;
				h.selected[a+1] = true;
				h.selected[a+2] = true;
				h.selected[a+3] = true;
				return true;
			}
		}
		return false;
	}
	//---------------------------------------------
	private static byte [] findPairRun(int t, ByteSlotSet h, int len, FlagPacket flg)
	{
		byte i;
		int p, cS = h.countFilled();
		byte [] m;
		// The top card of a run of len pairs needs 2*len-1 cards below it, so the scan starts at
		// that slot. For len 3 it starts at slot 5.
		int a = (len<<1)-1;

		for (i = (byte)a; i < cS; i++)
		{
			if (!(h.values[i]>t
				&&h.values[i]<48)) {continue;}
			if (flg.sameColor)
			{
				if (t==-1) {}
				else if ((h.values[i]%4<2&&t%4>1)
					||(h.values[i]%4>1&&t%4<2))
				{continue;}
			}
			a = 0;
			// m collects slot indexes from the top rank downward, two per rank. Unlike the mark
			// helpers, this method marks nothing, and callers set the selection from the returned
			// indexes.
			m = new byte[len<<1];
			for (p = 0; p < len; ++p)
			{
				int g = 0;
				for (byte e = i; e >= 0; e--)
				{
				// Pair p must have rank top-p. Under sameColor only cards in the top card's half
				// count, and a rank with fewer than two matches abandons this candidate.
				if (h.values[e]>>2==(h.values[i]>>2)-p)
				{
					if (flg.sameColor)
						{
						boolean K = true;
						if (h.values[e]%4>=2&&h.values[i]%4<2)
							{ K = false; }
						if (h.values[e]%4<2&&h.values[i]%4>1)
							{ K = false; }
						if (!K) { continue; }
						}
					g+=1;
					m[a++] = e;
					if (g==2) { break; }
				}
				}
				if (g!=2) { break; }
			}
			// Only a complete run of 2*len indexes is returned, otherwise the next candidate top
			// card is tried, and null means no run was found.
			if (a==len<<1) { return m; }
		}
		return null;
	}
}
