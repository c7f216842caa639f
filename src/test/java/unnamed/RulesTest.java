package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules the game rests on. A card is rank * 4 + suit, rank 0 is a three and rank 12 a two.
 */
public class RulesTest {
	private FlagPacket rules;

	@Before
	public void defaults() {
		MoveGenerator.lowestCardLeads = false;
		rules = new FlagPacket();
	}

	private static byte[] cards(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	private static ByteSlotSet hand(int... values) {
		ByteSlotSet seat = new ByteSlotSet(0, "p", false);
		for (int i = 0; i < values.length; i++) {
			seat.values[i] = (byte) values[i];
		}
		return seat;
	}

	/** The search's view of one seat holding these cards, with table on the table. */
	private CardGroup snapshot(byte[] table, int... values) {
		Card seat = new Card();
		seat.cards = hand(values).values;
		return new CardGroup(new Card[] { seat }, table, (byte) 0, (byte) 0);
	}

	/** The computer's moves against table: passes, or plays that beat it. */
	private Vector answers(byte[] table, int... values) {
		Vector moves = new MoveGenerator((byte) 0, new ScoreRecord(), rules).getMoves(snapshot(table, values));
		for (int i = 0; i < moves.size(); i++) {
			ByteData play = (ByteData) moves.elementAt(i);
			assertTrue(play.isEmpty() || RummyScorer.canBeatPrevious(table, play.data, rules));
		}
		return moves;
	}

	@Test
	public void selectionStaysWithItsCards() {
		ByteSlotSet empty = hand();
		empty.markAll();
		assertEquals(0, empty.getSelected().length);
		assertEquals(0, empty.takeValues().length);
		// Taking a card below a selected one leaves that card selected.
		ByteSlotSet seat = hand(5, 9, 20);
		seat.selected[2] = true;
		seat.removeAll(cards(5));
		assertEquals("[20]", Arrays.toString(seat.getSelected()));
	}

	@Test
	public void validCombinations() {
		assertTrue(RummyScorer.isValidCombo(cards(7), (byte) 7, false));
		assertTrue(RummyScorer.isValidCombo(cards(20, 23), (byte) 20, false));
		assertFalse(RummyScorer.isValidCombo(cards(20, 24), (byte) 20, false));
		assertTrue(RummyScorer.isValidCombo(cards(20, 21, 23), (byte) 20, false));
		assertTrue(RummyScorer.isValidCombo(cards(0, 5, 10), (byte) 0, false));
		assertTrue(RummyScorer.isValidCombo(cards(36, 37, 38, 39), (byte) 36, false));
		assertTrue(RummyScorer.isValidCombo(cards(0, 1, 4, 5, 8, 9), (byte) 0, false));
		// A run may not hold a two, and its ranks must follow each other.
		assertFalse(RummyScorer.isValidCombo(cards(40, 44, 48), (byte) 40, false));
		assertFalse(RummyScorer.isValidCombo(cards(0, 5, 13), (byte) 0, false));
		// The same-colour rule: a pair from one half of the suits only.
		assertFalse(RummyScorer.isValidCombo(cards(21, 22), (byte) 21, true));
		assertTrue(RummyScorer.isValidCombo(cards(22, 23), (byte) 22, true));
		// The first play of a deal must hold the lowest card.
		MoveGenerator.lowestCardLeads = true;
		assertFalse(RummyScorer.isValidCombo(cards(5), (byte) 0, false));
		assertTrue(RummyScorer.isValidCombo(cards(0, 5, 10), (byte) 0, false));
	}

	@Test
	public void beatingTheTable() {
		assertTrue(RummyScorer.canBeatPrevious(null, cards(3), rules));
		assertTrue(RummyScorer.canBeatPrevious(cards(9), cards(10), rules));
		assertFalse(RummyScorer.canBeatPrevious(cards(10), cards(9), rules));
		assertFalse(RummyScorer.canBeatPrevious(cards(9), cards(), rules));
		assertTrue(RummyScorer.canBeatPrevious(cards(0, 5, 10), cards(4, 9, 14), rules));
		// A run and a triple do not answer each other, nor do combinations of other sizes.
		assertFalse(RummyScorer.canBeatPrevious(cards(0, 5, 10), cards(20, 21, 22), rules));
		assertFalse(RummyScorer.canBeatPrevious(cards(9), cards(12, 13), rules));
		// A two falls to a four of a kind or a run of three pairs.
		assertTrue(RummyScorer.canBeatPrevious(cards(50), cards(4, 5, 6, 7), rules));
		assertTrue(RummyScorer.canBeatPrevious(cards(50), cards(0, 1, 4, 5, 8, 9), rules));
		assertFalse(RummyScorer.canBeatPrevious(cards(46), cards(4, 5, 6, 7), rules));
		// A pair of twos falls to a four of a kind only under the second rule.
		assertTrue(RummyScorer.canBeatPrevious(cards(48, 49), cards(4, 5, 6, 7), rules));
		rules.quadBeatsPairOfTwos = false;
		assertFalse(RummyScorer.canBeatPrevious(cards(48, 49), cards(4, 5, 6, 7), rules));
		// The same-colour rule: the answer comes from the same half of the suits.
		rules.sameColor = true;
		assertFalse(RummyScorer.canBeatPrevious(cards(8), cards(10), rules));
		assertTrue(RummyScorer.canBeatPrevious(cards(8), cards(13), rules));
	}

	@Test
	public void instantWins() {
		assertTrue(RummyScorer.hasInstantWin(cards(0, 5, 9, 14, 18, 22, 26, 30, 35, 48, 49, 50, 51), rules));
		assertTrue(RummyScorer.hasInstantWin(cards(0, 1, 8, 9, 12, 14, 20, 22, 28, 29, 40, 41, 51), rules));
		// Threes to aces win, whether the thirteenth card is a two or not.
		assertTrue(RummyScorer.hasInstantWin(cards(0, 4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 44, 51), rules));
		assertTrue(RummyScorer.hasInstantWin(cards(0, 4, 8, 12, 16, 17, 20, 24, 28, 32, 36, 40, 44), rules));
		assertFalse(RummyScorer.hasInstantWin(cards(0, 1, 2, 9, 14, 18, 22, 26, 30, 35, 42, 47, 51), rules));
	}

	@Test
	public void allHandsScoring() {
		ScoreRecord values = new ScoreRecord();
		values.basePoints = 3;
		values.redTwoPoints = 2;
		values.blackTwoPoints = 1;
		ByteSlotSet out = hand();
		ByteSlotSet twos = hand(3, 9, 50, 51);
		ByteSlotSet full = hand(0, 4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 44, 48);
		byte taken = RummyScorer.scoreAllHands(new ByteSlotSet[] { out, twos, full }, values, rules);
		// Two red twos cost redTwoPoints each; a full hand costs basePoints and its black two
		// blackTwoPoints.
		assertEquals(-4, twos.score);
		assertTrue(twos.heldHeartTwo && twos.heldDiamondTwo);
		assertEquals(-4, full.score);
		assertEquals(0, out.score);
		assertEquals(8, taken);
		// Other score values change the result.
		values.redTwoPoints = 5;
		twos.score = 0;
		RummyScorer.scoreAllHands(new ByteSlotSet[] { twos }, values, rules);
		assertEquals(-10, twos.score);
	}

	@Test
	public void discardPileScoring() {
		ScoreRecord values = new ScoreRecord();
		ByteSlotSet[] seats = { hand(1), hand(2), hand(3) };
		Vector pile = new Vector();
		Vector owners = new Vector();
		pile.addElement(cards(51));
		owners.addElement(new Byte((byte) 1));
		// A single answering the two scores nothing.
		pile.addElement(cards(2));
		owners.addElement(new Byte((byte) 2));
		assertEquals(0, RummyScorer.scoreDiscardPile(pile, owners, seats, values, false));
		// A four of a kind on top charges the two's owner redTwoPoints.
		pile.setElementAt(cards(4, 5, 6, 7), 1);
		assertEquals(values.redTwoPoints, RummyScorer.scoreDiscardPile(pile, owners, seats, values, false));
		assertEquals(-values.redTwoPoints, seats[1].score);
		// A pair below the two costs nothing.
		pile.setElementAt(cards(8, 9), 0);
		assertEquals(0, RummyScorer.scoreDiscardPile(pile, owners, seats, values, false));
	}

	@Test
	public void theHintSelectsAHigherPairRun() {
		ByteSlotSet seat = hand(20, 21, 24, 25, 28, 29, 32, 33);
		assertTrue(RummyScorer.canPlayOn(cards(0, 1, 4, 5, 8, 9, 12, 13), seat, rules));
		assertEquals(8, seat.getSelected().length);
		// The only higher run of three pairs, already selected, is selected again.
		seat = hand(20, 21, 24, 25, 28, 29);
		seat.markAll();
		assertTrue(RummyScorer.canPlayOn(cards(0, 1, 4, 5, 8, 9), seat, rules));
		assertEquals(6, seat.getSelected().length);
	}

	@Test
	public void theComputerOnlyOffersAnswersToTheTable() {
		// The first lead of a deal is built on the lowest card, an answer still beats the table.
		MoveGenerator.lowestCardLeads = true;
		assertEquals(2, answers(null, 0, 127, 2, 9).size());
		assertEquals(2, answers(cards(5), 0, 9).size());
		assertEquals(2, answers(cards(20, 21), 0, 1, 24, 25).size());
		MoveGenerator.lowestCardLeads = false;
		// Three pairs answer three pairs above their top card; a long run can always be passed.
		Vector runs = answers(cards(12, 13, 16, 17, 20, 21), 8, 9, 12, 14, 16, 18, 28, 29, 32, 33, 36, 37);
		assertEquals(1, runs.size());
		assertEquals(6, ((ByteData) runs.elementAt(0)).data.length);
		assertEquals(1, answers(cards(0, 4, 8, 12, 16, 20, 24, 28, 32), 1).size());
	}

	@Test
	public void theComputerValuesHigherCardsMoreUnderTheSameColourRule() {
		rules.sameColor = true;
		MoveGenerator ai = new MoveGenerator((byte) 0, new ScoreRecord(), rules);
		assertTrue(ai.evaluate(snapshot(null, 40)) > ai.evaluate(snapshot(null, 4)));
	}

	@Test
	public void theComputerOnlyMakesLegalPlays() {
		Random random = new Random(5);
		ScoreRecord values = new ScoreRecord();
		for (int game = 0; game < 10; game++) {
			RummyScorer.fillDeck();
			for (int i = 51; i > 0; i--) {
				int j = random.nextInt(i + 1);
				byte swap = RummyScorer.deck[i];
				RummyScorer.deck[i] = RummyScorer.deck[j];
				RummyScorer.deck[j] = swap;
			}
			ByteSlotSet[] seats = new ByteSlotSet[4];
			for (int i = 0; i < 4; i++) {
				seats[i] = new ByteSlotSet(i, "CPU", true);
				System.arraycopy(RummyScorer.deck, i * 13, seats[i].values, 0, 13);
				seats[i].prepareHand();
			}
			byte[] table = null;
			byte turn = 0;
			byte leader = 0;
			for (int move = 0; move < 60; move++) {
				Card[] states = new Card[4];
				for (int i = 0; i < 4; i++) {
					states[i] = new Card();
					states[i].cards = (byte[]) seats[i].values.clone();
					states[i].rank = (byte) (seats[i].passed ? -1 : 0);
				}
				Vector best = new MoveGenerator(turn, values, rules).findBestMove((byte) 0,
						new CardGroup(states, table, turn, leader));
				ByteData play = (ByteData) best.elementAt(1);
				if (play == null || play.isEmpty()) {
					assertNotNull("the leader passed", table);
					seats[turn].passed = true;
				} else {
					assertTrue(RummyScorer.isValidCombo(play.data, play.data[0], rules.sameColor));
					assertTrue(RummyScorer.canBeatPrevious(table, play.data, rules));
					int before = seats[turn].countFilled();
					seats[turn].removeAll(play.data);
					assertEquals(before - play.data.length, seats[turn].countFilled());
					table = play.data;
					leader = turn;
					if (seats[turn].countFilled() == 0) {
						break;
					}
				}
				do {
					turn = (byte) ((turn + 1) % 4);
				} while (turn != leader && seats[turn].passed);
				if (turn == leader) {
					table = null;
					for (int i = 0; i < 4; i++) {
						seats[i].passed = false;
					}
				}
			}
		}
	}
}
