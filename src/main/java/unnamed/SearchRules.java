/*
 * Supplies the game rules for a game-tree search over a card game in which players shed cards:
 * getMoves lists the plays at a node, applyMove builds the node after a play, isTerminal says
 * where to stop, evaluate scores a node and isMaximizing picks the side whose turn maximises. Each
 * hand is a byte array of card codes, where rank is the code shifted right by two and suit is the
 * low two bits; a played card is overwritten with 127 rather than removed. A node (Deck) also
 * keeps a status value per player (0 in play, -1 passed this round, above 0 a finishing place),
 * the player to move in kind, the player who last played in kind2, and the cards to beat in
 * suitBytes, which is null on a free lead. The add* helpers append candidate plays to a shared
 * Vector and report whether they found any, and getMoves chains them so that a later helper often
 * runs only when earlier ones found nothing.
 */
package unnamed;

import java.util.Vector;

/**
 * Every score and terminal test is taken from the view of the player index held in side.
 */
public final class SearchRules extends GameSearch {
	
	//
	// initializable variables
	//
	
	public byte side;
	
	/**
	 * Static, so it switches every helper in all instances at once. When true, each helper leads
	 * only the group built around cards[0] instead of every match.
	 */
	public static boolean allowShortcut;
	
	/**
	 * Only its speed value is read, as a bonus added to a finished player's score in evaluate.
	 */
	private GameSettings config;
	/**
	 * Only its enabled flag is read, in getMoves, to let four of a rank answer a high pair.
	 */
	private Settings options;
	
	static {
		allowShortcut = true;
	}
	
	/**
	 * Skips the search when there are cards to beat and the mover's hand array is shorter than
	 * them, returning a two-element Vector of score -10000 and a null move; otherwise defers to
	 * the inherited search. Example: five cards on the table against a 4-slot hand array gives
	 * -10000 at once.
	 */
	public final Vector bestMove(byte maxDepth, Group searchTree) {
		if (((Deck) searchTree).suitBytes != null) {
			int i = ((Deck) searchTree).suitBytes.length;
			if (((ByteArrayValue) ((Deck) searchTree).children[searchTree.kind]).data.length < i) {
				Vector retValue = new Vector(2);
				retValue.addElement(new Integer(-10000));
				retValue.addElement(null);
				return retValue;
			}
		}
		return super.bestMove(maxDepth, searchTree);
	}
	
	public SearchRules(byte playerSide, GameSettings gameConfig, Settings gameOptions) {
		side = playerSide;
		config = gameConfig;
		options = gameOptions;
	}
	
	//
	// public methods
	//
	
	public final int evaluate(Group searchTree) {
		
		// Sums a score per player, adding the maximizing side's and subtracting every other
		// player's. A player with a finishing place scores 663 plus config.speed minus that place,
		// so first place beats second by one point. A player still in play scores the integer mean
		// of its remaining codes, less the group count from countGroups when the hand array has
		// fewer than 9 slots. Example with side 0 and scores 30, 12 and 20: the result is 30 - 12
		// - 20 = -2.
		int i, j, r;
		int[] score;
		
		score = new int[searchTree.children.length];
		
		for (i = 0; i < score.length; i++) {
			if (((ByteArrayValue) ((Deck) searchTree).children[i]).value > 0) {
				score[i] = (663 + config.speed) - ((ByteArrayValue) ((Deck) searchTree).children[i]).value;
				continue;
			}
			// averageValue has to run before countGroups, because countGroups writes 127 into the
			// groups it finds in this same hand array.
			score[i] += averageValue((Deck) searchTree, (byte) i);
			if (((ByteArrayValue) ((Deck) searchTree).children[i]).data.length < 9)
				score[i] -= countGroups((Deck) searchTree, (byte) i);
		}
		
		r = 0;
		
		for (i = 0; i < score.length; i++)
			r += (i == side) ? score[i] : -score[i];
		
		return r;
	}
	
	/**
	 * Builds the plays for the player in kind: on a free lead every shape the helpers find,
	 * otherwise only answers to the cards in suitBytes, with the pass option added wherever a
	 * branch calls addMove. More than 12 cards to beat gives an empty Vector.
	 */
	public final Vector getMoves(Group searchTree) {
		
		int i;
		Vector moves;
		
		moves = new Vector(5);
		
		if (((Deck) searchTree).suitBytes == null) {
			
			// On a free lead, runs are tried from 10 cards down to 7 and stop at the first length
			// that yields any; only when none of those exists are all runs of 6, 5, 4 and 3 added.
			if (!addRuns(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 10, moves))
				
				if (!addRuns(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 9, moves))
					
					if (!addRuns(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 8, moves))
						
						if (!addRuns(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 7, moves)) {
			
							addRuns(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 6, moves);
							addRuns(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 5, moves);
							addRuns(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 4, moves);
							addRuns(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 3, moves);
						}
			
			// Singles, pairs and triples are always offered on a lead, each helper in shortcut
			// mode when allowShortcut is set.
			addSingles(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, moves);
			
			addPairs(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, moves);
			
			addTriples(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, moves);
			
			// The hand array size picks one extra shape: four of a rank for up to 4 slots, three
			// consecutive pairs for 5 or 6, four consecutive pairs for 7 or 8, and nothing more
			// above that.
			if (((ByteArrayValue) ((Group) searchTree).children[((Group) searchTree).kind]).data.length <= 4)
				
				addStraight(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, moves);
			
			else if (((ByteArrayValue) ((Group) searchTree).children[((Group) searchTree).kind]).data.length <= 6)
				
				addSequences(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, 3, moves);
			
			else if (((ByteArrayValue) ((Group) searchTree).children[((Group) searchTree).kind]).data.length <= 8)
				
				addSequences(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, 4, moves);
		} else {
			
			// The count of cards to beat selects the answer. Helpers get the last table code as
			// transitValue and need a larger code, which compares rank first and suit second since
			// a code is rank times four plus suit.
			int length = ((Deck) searchTree).suitBytes.length;
			
			if (length == 1) {
				
				// A single of code 48 or more (rank 12 and up) is tried against three consecutive
				// pairs, four consecutive pairs, then four of a rank; only when none exists are
				// higher singles and a pass offered, so a found combination leaves no pass option.
				if ((((Deck) searchTree).suitBytes[0]) >= 48) {
					
					if (!addSequences(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, 3, moves))
						if (!addSequences(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, 4, moves))
							if (!addStraight(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, moves)) {
								addSingles(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[0], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, moves);
								addMove(moves, ((Group) searchTree).kind);
							}
					
				} else {
					
					addSingles(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[0], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, moves);
					addMove(moves, ((Group) searchTree).kind);
				}
				
			} else if (length == 2) {
				
				if ((((Deck) searchTree).suitBytes[0]) >= 48) {
					
					// A pair whose first card codes 48 or more is tried against four consecutive
					// pairs, then, only with options.enabled, four of a rank, before falling back
					// to higher pairs and a pass.
					if (!addSequences(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, 4, moves))
						if (options.enabled) {
							if (!addStraight(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, moves)) {
								addPairs(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[1], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, moves);
								addMove(moves, ((Group) searchTree).kind);
							}
						} else {
							addPairs(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[1], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, moves);
							addMove(moves, ((Group) searchTree).kind);
						}
					
				} else {
					
					addPairs(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[1], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, moves);
					addMove(moves, ((Group) searchTree).kind);
				}
				
			} else if (length == 3) {
				
				// Three cards forming a run are answered by higher 3-runs, any other three by a
				// higher triple; the pass is always offered.
				if (CardRules.isStraightRun(((Deck) searchTree).suitBytes)) {
					addRuns(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[2], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 3, moves);
				} else
					addTriples(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[2], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, moves);
				
				addMove(moves, ((Group) searchTree).kind);
				
			} else if (length == 4) {
				
				// Four cards: a run is answered by higher 4-runs plus a pass; otherwise a higher
				// four of a rank is sought, and the pass is added only when none is found.
				if (CardRules.isStraightRun(((Deck) searchTree).suitBytes)) {
					
					addRuns(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[3], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 4, moves);
					
					addMove(moves, ((Group) searchTree).kind);
					
				} else if (!addStraight(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[3], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, moves)) {
					
					addMove(moves, ((Group) searchTree).kind);
				}
				
			} else if (length == 5) {
				
				// Lengths 5, 7, 9, 11 and 12 are answered only by runs of the same length, plus a
				// pass.
				addRuns(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[4], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 5, moves);
				addMove(moves, ((Group) searchTree).kind);
				
			} else if (length == 6) {
				
				// Six cards that are not a run are taken as three consecutive pairs; if no higher
				// one exists, any four of a rank (transitValue -1) may still cut in, and the pass
				// comes only when that fails too.
				if (CardRules.isStraightRun(((Deck) searchTree).suitBytes)) {
					
					addRuns(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[5], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 6, moves);
					addMove(moves, ((Group) searchTree).kind);
					
				} else if (!addSequences(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[5], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, 3, moves)) {
					
					if (!addStraight(((Group) searchTree).kind, -1, ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, moves))
						addMove(moves, ((Group) searchTree).kind);
				}
				
			} else if (length == 7) {
				
				addRuns(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[6], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 7, moves);
				addMove(moves, ((Group) searchTree).kind);
				
			} else if (length == 8) {
				
				// Eight cards that are not a run are answered by higher four-pair sequences, with
				// the pass only when none exists.
				if (CardRules.isStraightRun(((Deck) searchTree).suitBytes)) {
					
					addRuns(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[7], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 8, moves);
					addMove(moves, ((Group) searchTree).kind);
					
				} else if (!addSequences(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[7], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, 4, moves)) {
					
					addMove(moves, ((Group) searchTree).kind);
				}
				
			} else if (length == 9) {
				
				addRuns(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[8], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 9, moves);
				addMove(moves, ((Group) searchTree).kind);
				
			} else if (length == 10) {
				
				// Ten cards that are not a run are answered by higher five-pair sequences, with
				// the pass only when none exists.
				if (CardRules.isStraightRun(((Deck) searchTree).suitBytes)) {
					
					addRuns(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[9], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 10, moves);
					addMove(moves, ((Group) searchTree).kind);
					
				} else if (!addSequences(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[9], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, 5, moves)) {
					
					addMove(moves, ((Group) searchTree).kind);
				}
				
			} else if (length == 11) {
				
				addRuns(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[10], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 11, moves);
				addMove(moves, ((Group) searchTree).kind);
				
			} else if (length == 12) {
				
				addRuns(((Group) searchTree).kind, ((Deck) searchTree).suitBytes[11], ((ByteArrayValue) ((Deck) searchTree).children[((Group) searchTree).kind]).data, (byte) 12, moves);
				addMove(moves, ((Group) searchTree).kind);
			}
		}
		
		moves.trimToSize();
		
		return moves;
	}
	
	//
	// private methods and functions
	//
	
	private static byte findPosition(int value, byte[] data, byte startIndex, byte endIndex) {
		
		// Returns the first index in [startIndex, endIndex) whose card has the given rank, or -1.
		// The bounds are clamped to the array, so callers may pass a start below zero or an end
		// past the last slot. A used slot holds 127, rank 31, so it never matches a real rank.
		// Example: ranks 2, 2, 5 with value 2 and range [1, 3) return 1.
		byte r, i;
		
		r = -1;
		
		if (startIndex < 0)
			startIndex = 0;
		
		if (endIndex > data.length)
			endIndex = (byte) data.length;
		
		for (i = startIndex; i < endIndex; i++) {
			if ((data[i] >> 2) == value) {
				r = i;
				break;
			}
		}
		
		return r;
	}
	
	/**
	 * Appends a block built from the player index alone, with no cards set here; getMoves uses it
	 * as the pass option.
	 */
	private static void addMove(Vector vector, byte playerIndex) {
		vector.addElement(new DataBlock(playerIndex));
	}
	
	/**
	 * Adds each unused card whose code exceeds transitValue as a one-card play and reports whether
	 * any was added; a transitValue of -1 admits every card.
	 */
	private static boolean addSingles(byte i, int transitValue, byte[] cards, Vector moves) {
		
		int a;
		boolean r;
		
		r = false;
		
		// Shortcut: when leading, a first slot holding 0 is offered alone and nothing else is scanned.
		if (allowShortcut && transitValue == -1 && cards[a = 0] == 0) {
			moves.addElement(new DataBlock(new byte[] { cards[a] }, i));
			return true;
		}
		
		for (a = 0; a < cards.length; a++)
			if (cards[a] != 127
					&& ((int) cards[a]) > transitValue) {
				moves.addElement(new DataBlock(new byte[] { cards[a] }, i));
				if (!r) r = true;
			}
		
		return r;
	}
	
	/**
	 * Adds two-card plays of one rank whose later card beats transitValue and reports whether any
	 * were added.
	 */
	private boolean addPairs(byte i, int transitValue, byte[] cards, Vector moves) {
		
		byte a, b;
		boolean r;
		
		r = false;
		
		// In shortcut mode a lead offers only cards[0] with its first later partner; if cards[0]
		// has no partner, the full scan below still runs.
		if (allowShortcut && transitValue == -1) {
			
			if ((a = findPosition(cards[0] >> 2, cards, (byte) 1, (byte) cards.length)) != -1) {
				moves.addElement(new DataBlock(new byte[] { cards[0], cards[a] }, i));
				return true;
			}
		}
		
		for (a = 0; a < cards.length; a++)
			if (cards[a] != 127
					&& ((int) cards[a]) > transitValue) {
				// Each card is paired only with the first card of its rank before it, so for three
				// of a rank in slots 0, 1 and 2 the pairs are (0,1) and (0,2), never (1,2).
				if ((b = findPosition(cards[a] >> 2, cards, (byte) 0, a)) != -1) {
					moves.addElement(new DataBlock(new byte[] { cards[b], cards[a] }, i));
					if (!r) r = true;
				}
			}
		
		return r;
	}
	
	/**
	 * Adds at most one three-card play of one rank and reports whether it did.
	 */
	private boolean addTriples(byte i, int transitValue, byte[] cards, Vector moves) {
		
		byte a, b, c;
		DataBlock cb;
		
		// Unlike addPairs, a failed shortcut returns false without the full scan.
		if (allowShortcut && transitValue == -1) {
			
			if ((a = findPosition(cards[0] >> 2, cards, (byte) 1, (byte) cards.length)) != -1) {
				cb = new DataBlock(i);
				cb.data = new byte[3];
				cb.data[0] = cards[0];
				cb.data[1] = cards[a];
				if ((b = findPosition(cards[0] >> 2, cards, (byte) (a + 1), (byte) cards.length)) != -1) {
					cb.data[2] = cards[b];
					moves.addElement(cb);
					return true;
				}
			}
			
			return false;
		}
		
		for (a = 0; a < cards.length; a++)
			if (cards[a] != 127
					&& ((int) cards[a]) > transitValue) {
				// b is the first card of the same rank before a, and c the next one between b and
				// a; the first triple found ends the method, so no other triple is offered, and
				// its codes are stored top card first.
				if ((b = findPosition(cards[a] >> 2, cards, (byte) 0, a)) != -1) {
					cb = new DataBlock(i);
					cb.data = new byte[3];
					cb.data[0] = cards[a];
					cb.data[1] = cards[b];
					if ((c = findPosition(cards[a] >> 2, cards, (byte) (b + 1), a)) != -1) {
						cb.data[2] = cards[c];
						moves.addElement(cb);
						return true;
					}
				}
			}
		
		return false;
	}
	
	/**
	 * Adds runs of exactly length consecutive ranks, one card per rank, and reports whether any
	 * were added.
	 */
	private static boolean addRuns(byte i, int transitValue, byte[] cards, byte length, Vector moves) {
		
		int a, b;
		byte c, d;
		byte[] value;
		boolean r;
		
		// Shortcut on a lead: one forward pass collects a card for each next rank after
		// cards[0]'s, so it finds a run only when those ranks lie after cards[0]. Example with
		// ranks 3, 3, 4, 5 and length 3: slot 1 repeats rank 3 and is skipped, slots 2 and 3
		// supply ranks 4 and 5, and the run is offered. The code-48 limit of the full scan is not
		// applied here.
		if (allowShortcut && transitValue == -1) {
			
			value = new byte[length];
			value[0] = cards[0];
			b = 1;
			
			for (a = 0; a < cards.length; a++) {
				if (cards[a] != 127
						&& (cards[a] >> 2) == (cards[0] >> 2) + b) {
					value[b++] = cards[a];
				}
				if (b == length) {
					moves.addElement(new DataBlock(value, i));
					return true;
				}
			}
			
			return false;
		}
		
		r = false;
		
		// Full scan: every unused card below code 48 that beats transitValue and has at least
		// length-1 slots before it is tried as the top card, and the run is filled from its top
		// slot downward.
		btrun_root:
		for (c = (byte) (length - 1); c < cards.length; c++) {
			if (((int) cards[c]) > transitValue
					&& cards[c] != 127
					&& cards[c] < 48) {
				value = new byte[length];
				value[length - 1] = cards[c];
				b = 1;
				// Walking down, b counts the ranks taken so far, so after one card of a rank the
				// next match must be one rank lower and repeats of a rank are skipped.
				for (d = c; --d >= 0;) {
					if (cards[d] != 127
							&& (cards[d] >> 2) + b == cards[c] >> 2) {
						value[length - ++b] = cards[d];
						if (b == length) {
							moves.addElement(new DataBlock(value, i));
							if (!r)
								r = true;
							// Each top card yields at most one run; the labelled continue moves on
							// to the next top card.
							continue btrun_root;
						}
					}
				}
			}
		}
		
		return r;
	}
	
	/**
	 * Adds runs of pairsNum consecutive pairs whose top card codes at most 48 and beats
	 * transitValue, and reports whether any were added. The six lookups for the top three ranks
	 * always run, so callers pass pairsNum 3, 4 or 5; each top card gives at most one play, and a
	 * missing partner skips to the next top card.
	 */
	private boolean addSequences(byte i, int transitValue, byte[] cards, int pairsNum, Vector moves) {
		
		byte a;
		boolean r;
		DataBlock cb;
		byte b, c, d, e, f, g;
		
		r = false;
		
		// Index 0 is never a top card because its partner must lie below it. Pairs fill cb.data
		// from the end: for 3 pairs with top rank 7, the slots hold 6 and 5 below the two 7s. Each
		// lower rank's second card lies between its first card and the rank above.
		for (a = (byte) cards.length; --a > 0;) {
			if (cards[a] != 127
					&& cards[a] <= 48
					&& ((int) cards[a]) > transitValue) {
				cb = new DataBlock(i);
				cb.data = new byte[pairsNum << 1];
				cb.data[cb.data.length - 1] = cards[a];
				if ((b = findPosition(cards[a] >> 2, cards, (byte) 0, a)) != -1) {
					cb.data[cb.data.length - 2] = cards[b];
					if ((c = findPosition((cards[a] >> 2) - 1, cards, (byte) 0, b)) != -1) {
						cb.data[cb.data.length - 3] = cards[c];
						if ((d = findPosition((cards[a] >> 2) - 1, cards, (byte) (c + 1), b)) != -1) {
							cb.data[cb.data.length - 4] = cards[d];
							if ((e = findPosition((cards[a] >> 2) - 2, cards, (byte) 0, d)) != -1) {
								cb.data[cb.data.length - 5] = cards[e];
								if ((f = findPosition((cards[a] >> 2) - 2, cards, (byte) (e + 1), d)) != -1) {
									cb.data[cb.data.length - 6] = cards[f];
									// For a fourth pair, f is reassigned to that pair's lower
									// index, so a fifth pair is then searched below it.
									if (pairsNum > 3) {
										if ((g = findPosition((cards[a] >> 2) - 3, cards, (byte) 0, f)) != -1) {
											cb.data[cb.data.length - 7] = cards[g];
											if ((f = findPosition((cards[a] >> 2) - 3, cards, (byte) (g + 1), f)) != -1) {
												cb.data[cb.data.length - 8] = cards[f];
											} else continue;
										} else continue;
									}
									if (pairsNum > 4) {
										if ((g = findPosition((cards[a] >> 2) - 4, cards, (byte) 0, f)) != -1) {
											cb.data[cb.data.length - 9] = cards[g];
											if ((f = findPosition((cards[a] >> 2) - 4, cards, (byte) (g + 1), f)) != -1) {
												cb.data[cb.data.length - 10] = cards[f];
											} else continue;
										} else continue;
									}
									moves.addElement(cb);
									if (!r) r = true;
								} else continue;
							} else continue;
						} else continue;
					} else continue;
				} else continue;
			}
		}
		
		return r;
	}
	
	/**
	 * Offers the first four adjacent slots holding all four suits of one rank (codes r*4 to r*4+3)
	 * that beat transitValue, returning true; fewer than 4 slots return false at once. Only the
	 * end codes are compared, so the middle slots count as the other suits when the hand is in
	 * ascending order without repeats. Example: codes 20, 21, 22, 23 end at 23, 23 % 4 is 3 and 23
	 * - 20 is 3, so they are offered.
	 */
	private static boolean addStraight(byte i, int transitValue, byte[] cards, Vector moves) {
		
		byte a;
		
		if (cards.length < 4)
			return false;
		
		for (a = 3; a < cards.length; a++)
			if (cards[a] != 127
					&& cards[a] <= 48
					&& ((int) cards[a]) > transitValue
					&& cards[a] % 4 == 3
					&& cards[a] - cards[a - 3] == 3
					&& cards[a - 1] != 127
					&& cards[a - 2] != 127) {
				
				moves.addElement(new DataBlock(new byte[] { cards[a - 3], cards[a - 2], cards[a - 1], cards[a] }, i));
						return true;
			}
		
		return false;
	}
	
	/**
	 * Builds the next node on a Deck made from searchTree, then updates the mover's status, the
	 * cards to beat and whose turn it is.
	 */
	public final Group applyMove(Group searchTree, Move moves) {
		
		Deck deck;
		
		if (((DataBlock) moves).isPass()) {
			
			//
			// passing by
			//
			
			deck = new Deck((Deck) searchTree);
			
			((ByteArrayValue) deck.children[searchTree.kind]).value = -1;
			
			// Passing marks the mover -1. When the next player in play is the one who last played,
			// everyone else has passed, so the round ends: the table clears and every pass resets
			// to 0.
			if (nextIndex(deck, deck.kind) == deck.kind2) {
				
				deck.suitBytes = null;
				
				int i = 0;
				for (; i < deck.children.length; i++)
					if (((ByteArrayValue) deck.children[i]).value == -1)
						((ByteArrayValue) deck.children[i]).value = 0;
				
				// If that last player has already finished, the free lead goes to the next player
				// in play after them, who also becomes kind2; otherwise the last player leads.
				if (((ByteArrayValue) deck.children[deck.kind2]).value > 0) {
					
					deck.kind = nextIndex(deck, deck.kind2);
					deck.kind2 = deck.kind;
					
				} else
					deck.kind = deck.kind2;
				
			} else {
				
				// Otherwise the cards to beat stay and the turn moves on.
				deck.suitBytes = ((Deck) searchTree).suitBytes;
				
				deck.kind = nextIndex(deck, deck.kind);
			}
			
			return deck;
		}
		
		deck = new Deck((Deck) searchTree);
		
		// The mover becomes the last player to play, and the move's cards become the cards to
		// beat.
		deck.kind2 = deck.kind;
		deck.suitBytes = ((DataBlock) moves).data;
		
		int a, b;
		
		// Each played code is matched against the hand from the end and its slot set to 127; the
		// break keeps one code from clearing two slots.
		for (a = ((DataBlock) moves).data.length; --a >= 0;) {
			for (b = ((ByteArrayValue) deck.children[deck.kind]).data.length; --b >= 0;) {
				if (((ByteArrayValue) deck.children[deck.kind]).data[b] == ((DataBlock) moves).data[a]) {
					((ByteArrayValue) deck.children[deck.kind]).data[b] = 127;
					break;
				}
			}
		}
		
		// Counts used slots from the end of the hand; a remaining card stops the count and marks
		// the mover as in play (0).
		for (b = ((ByteArrayValue) deck.children[deck.kind]).data.length, a = 0; --b >= 0;) {
			if (((ByteArrayValue) deck.children[deck.kind]).data[b] == 127)
				a++;
			else {
				((ByteArrayValue) deck.children[deck.kind]).value = 0;
				break;
			}
		}
		
		// The mover is out when that count reaches CardRules.rankCount. Its place is 1 plus the
		// number of others already placed: with two placed before, it gets 3.
		if (a == CardRules.rankCount) {
			
			((ByteArrayValue) deck.children[deck.kind]).value = 1;
			
			for (a = 0; a < deck.children.length; a++)
				if (a != deck.kind && ((ByteArrayValue) deck.children[a]).value > 0)
					((ByteArrayValue) deck.children[deck.kind]).value++;
			
			// b counts players still in play who have not passed. With none, passes reset, the
			// table clears and the next player in play leads; otherwise the turn moves on and the
			// finished mover stays kind2 until the pass branch hands the lead on.
			for (b = 0, a = 0; a < deck.children.length; a++)
				if (((ByteArrayValue) deck.children[a]).value == 0)
					b++;
			
			if (b == 0) {
				
				for (a = 0; a < deck.children.length; a++)
					if (((ByteArrayValue) deck.children[a]).value == -1)
						((ByteArrayValue) deck.children[a]).value = 0;
				
				deck.suitBytes = null;
				
				deck.kind = nextIndex(deck, deck.kind);
				deck.kind2 = deck.kind;
				
			} else {
				
				deck.kind = nextIndex(deck, deck.kind);
			}
			
		} else {
			
			// The mover still holds cards: if the turn would come straight back to them, every
			// other player has passed or finished, so the round ends and they lead again on a
			// clear table.
			if ((b = nextIndex(deck, deck.kind)) == deck.kind2) {
				
				for (a = 0; a < deck.children.length; a++)
					if (((ByteArrayValue) deck.children[a]).value == -1)
						((ByteArrayValue) deck.children[a]).value = 0;
				
				deck.suitBytes = null;
				
				deck.kind = deck.kind2;
				
			} else
				deck.kind = (byte) b;
		}
		
		return deck;
	}
	
	/**
	 * Stops at defaultDepth, when the maximizing side's used slots reach CardRules.rankCount, or
	 * when every other player holds a finishing place; while any other player's status is below 1
	 * the search goes on.
	 */
	public final boolean isTerminal(Group searchTree, int depth) {
		
		byte a;
		int i;
		
		if (depth == defaultDepth)
			return true;
		
		a = 0;
		
		for (i = ((ByteArrayValue) ((Deck) searchTree).children[side]).data.length; --i >= 0;)
			if (((ByteArrayValue) ((Deck) searchTree).children[side]).data[i] == 127)
				a++;
		
		if (a == CardRules.rankCount)
			return true;
		
		for (a = (byte) searchTree.children.length; --a >= 0;)
			if (a != side && ((ByteArrayValue) ((Deck) searchTree).children[a]).value < 1)
				return false;
		
		return true;
	}
	
	/**
	 * True exactly for the player index held in side.
	 */
	public final boolean isMaximizing(byte playerIndex) {
		if (playerIndex
				== side)
			return true;
		else
			return false;
	}
	
	//
	// static cases
	//
	
	private static int averageValue(Deck deck, byte i) {
		
		// Returns the integer mean of the unused card codes. Example: 8, 13, 127, 20 gives (8 + 13
		// + 20) / 3 = 13.
		byte br;
		int r, a;
		
		br = 0;
		
		for (r = 0, a = ((ByteArrayValue) deck.children[i]).data.length; --a >= 0;)
			if (((ByteArrayValue) deck.children[i]).data[a] != 127) {
				r += ((ByteArrayValue) deck.children[i]).data[a];
				br++;
			}
		
		return r / br;
	}
	
	// counts the groups left in a hand; the groups found are marked as used in its data
	private int countGroups(Deck deck, byte cardIndex) {
		
		// Splits greedily in a fixed order: four consecutive pairs, three consecutive pairs, four
		// of a rank, then runs, and each card still left counts as one more group. A run of 10, 9
		// or 8 is taken once and ends the run search; otherwise up to one 7-run, two 6-runs, two
		// 5-runs, three 4-runs and four 3-runs are taken. Example: a 3-run plus two loose cards
		// gives 1 + 2 = 3.
		int r, n;
		byte a;
		byte[] data, index;
		
		data = ((ByteArrayValue) deck.children[cardIndex]).data;
		
		r = 0;
		
		if ((index = findPairSequence(-1, data, 4)) != null) {
			r++;
			markUsed(data, index);
		}
			
		if ((index = findPairSequence(-1, data, 3)) != null) {
			r++;
			markUsed(data, index);
		}
			
		if ((a = findTriple(-1, data)) != -1) {
			r++;
			markUpTo(data, a);
		}
		
		if ((index = findSequence(-1, data, 10)) != null) {
			r++;
			markUsed(data, index);
		} else if ((index = findSequence(-1, data, 9)) != null) {
			r++;
			markUsed(data, index);
		} else if ((index = findSequence(-1, data, 8)) != null) {
			r++;
			markUsed(data, index);
		} else {
			
			if ((index = findSequence(-1, data, 7)) != null) {
				r++;
				markUsed(data, index);
			}
			
			for (n = 0; n < 2 && (index = findSequence(-1, data, 6)) != null; n++) {
				r++;
				markUsed(data, index);
			}
			
			for (n = 0; n < 2 && (index = findSequence(-1, data, 5)) != null; n++) {
				r++;
				markUsed(data, index);
			}
			
			for (n = 0; n < 3 && (index = findSequence(-1, data, 4)) != null; n++) {
				r++;
				markUsed(data, index);
			}
			
			for (n = 0; n < 4 && (index = findSequence(-1, data, 3)) != null; n++) {
				r++;
				markUsed(data, index);
			}
		}
		
		for (a = 0; a < data.length; a++)
			if (data[a] != 127)
				r++;
		
		return r;
	}
	
	/**
	 * Sets every slot listed in index to 127, the indices coming from findSequence or
	 * findPairSequence.
	 */
	private static void markUsed(byte[] data, byte[] index) {
		for (int i = index.length; --i >= 0;)
			data[index[i]] = 127;
	}
	
	private static void markUpTo(byte[] data, byte index) {
		// Marks the found group: index and the three slots below it.
		for (int i = index; i > index - 4; i--)
			data[i] = 127;
	}
	
	/**
	 * Returns the slot indices of count consecutive ranks, top first, or null. Top slots are tried
	 * from the end, each unused, below code 48, beating transitValue and with at least count-1
	 * slots before it; from there it walks down taking a slot whenever its rank is exactly the
	 * next one needed. A 127 slot has rank 31, above any needed rank, so it is never taken.
	 * Example: count 3 with top rank 7 fills index with slots of ranks 7, 6 and 5.
	 */
	private static byte[] findSequence(int transitValue, byte[] values, int count) {
		
		byte a, b;
		int c;
		byte[] index;
		
		index = new byte[count];
		
		for (a = (byte) values.length; --a >= 0;) {
			
			if (values[a] != 127
						&& ((int) values[a]) > transitValue
						&& values[a] < 48) {
				
				if (a < count - 1)
					continue;
				
				for (b = a, c = 0; b >= 0; b--) {
					if ((values[b] >> 2) + c == values[a] >> 2) {
						index[c++] = b;
					}
					if (c == count)
						return index;
				}
			}
		}
		
		return null;
	}
	
	// looks for count consecutive ranks of two cards each, ending at a card; stops at the first used card
	public static byte[] findPairSequence(int transitValue, byte[] values, int count) {
		
		// Tries top slots upward from slot 2*count-1, so the lowest qualifying top wins. For each
		// step b from 0 to count-1 it collects two slots of rank top minus b, searching down from
		// the top slot, and succeeds once all 2*count indices are filled. Example: count 3 with
		// top rank 9 gives indices for ranks 9, 9, 8, 8, 7, 7.
		int b;
		byte d, e, f, g;
		byte[] index;
		
		index = new byte[count << 1];
		
		for (f = (byte) ((count << 1) - 1); f < values.length && values[f] != 127; f++) {
			
			if (((int) values[f]) > transitValue
						&& values[f] < 48) {
				
				for (g = 0, b = 0; b < count; b++) {
					for (d = 0, e = f; e >= 0; e--) {
						if ((values[e] >> 2)
								!= (values[f] >> 2) - b)
							continue;
						d++;
						index[g++] = e;
						if (d != 2)
							continue;
						break;
					}
					if (d != 2)
						break;
				}
				
				if (g == count << 1)
					return index;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the top slot a of four adjacent slots whose end slots a-3 and a share one rank, with
	 * a holding suit 3, scanning down from the end; -1 if none. The first such slot decides: if a
	 * middle slot there is 127, it returns -1 without trying lower slots.
	 */
	private static byte findTriple(int transitValue, byte[] data) {
		
		byte a, b;
		
		for (a = (byte) data.length; --a > 2;) {
			
			if (data[a] != 127
					&& ((int) data[a]) > transitValue
					&& data[a] % 4 == 3) {
				
				if (data[a] >> 2 == data[a - 3] >> 2) {
					
					for (b = (byte) (a - 1); b > a - 3; b--)
						if (data[b] == 127)
							return -1;
					
					return a;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * Steps to the next player index, wrapping to 0 past the last, and recurses past players whose
	 * status is not 0. It stops on kind2 whatever that player's status, which ends the recursion
	 * within one lap and lets callers see that the turn has come back round. Example with four
	 * players, i 3 and kind2 1: it tries 0, and if player 0 has passed it returns 1.
	 */
	private byte nextIndex(Group searchTree, byte i) {
		
		if (++i
				== searchTree.children.length)
			i = 0;
		
		if (i == ((Deck) searchTree).kind2)
			return i;
		
		if (((ByteArrayValue) ((Deck) searchTree).children[i]).value != 0)
			return nextIndex(searchTree, i);
		else
			return i;
	}
	
}
