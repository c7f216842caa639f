/*
 * Supplies the game-specific parts of a minimax search for a card game in which players take turns
 * beating the combination on the table and finish by emptying their hands. Cards are bytes with
 * rank value >> 2 and suit value % 4, and a slot holding 127 is a card already played. Several
 * searches read pairs, runs and quads from neighboring slots, so they rely on each hand array
 * staying in ascending order. getMoves lists plays for the player to move as ByteData; applyMove
 * builds a new CardGroup with a play or pass applied and advances turn, kind (the last player to
 * play) and values (the combination on the table); isTerminal and evaluate end and score a line.
 * All methods share the per-instance player, weights and options and the static lowestCardLeads
 * flag.
 */
package unnamed;

import java.util.Vector;

/**
 * Move generation and static evaluation for the minimax search on a given
 * game snapshot.
 */
public final class MoveGenerator extends MinimaxSearch {
	// player this generator searches and evaluates for
	private byte player;
	// set from a new game until its first play: the first lead must hold the lowest card
	// dealt, so leading moves are built from the hand's first card only
	public static boolean lowestCardLeads = true;
	
	// scoring values
	private ScoreRecord weights;
	// group of boolean vars
	private FlagPacket options;
	
	/**
	 * Pre-check before the inherited search. When a combination is on the table and the hand array
	 * of the player whose turn it is has fewer slots than that combination has cards, the search
	 * is skipped. A two-element vector holding -10000 and a null move is returned instead, for
	 * example against a five-card run with a four-slot hand array. The slot count includes played
	 * slots marked 127, and the check reads snapshot.turn rather than the player argument.
	 */
	public final Vector findBestMove(byte player, PlayerState snapshot){
		// the hand array is shorter than the combination on the table so no
		//    ' move can beat it; a "pass the turn" move is returned instead
		if(((CardGroup)snapshot).values != null &&
		     ((Card)((CardGroup)snapshot).hands[snapshot.turn]).cards.length < 
					    ((CardGroup)snapshot).values.length){
			Vector passMove = new Vector(2);
			passMove.addElement(new Integer(-10000));
			passMove.addElement(null);
			return passMove;
		}
		return super.findBestMove(player, snapshot);
	}
	
	
	/**
	 * Binds the generator to one player index for its lifetime. weights supplies basePoints to
	 * evaluate, and options supplies sameColor and quadBeatsPairOfTwos to the move and scoring
	 * searches.
	 */
	public MoveGenerator(byte playerID, ScoreRecord scoreTable, FlagPacket activeFlags){
		// player variable stays tied to this object for its lifetime
		// remember: player is just an index into a hands array in the game
		//    ' snapshot passed to class methods
		player = playerID;
		weights = scoreTable;
		options = activeFlags;
	}
	
	
	// static evaluation function
	// scores every hand and returns this player's score minus the others'
	public final int evaluate(PlayerState snapshot){
		// Every hand gets a score, and the result is this generator's player's score minus the sum
		// of all the others, so a higher value favors that player. A hand still in play starts
		// from _handValue; if its array has fewer than nine slots, that score is replaced by the
		// same value plus a combination countdown.
		int[] scores = new int[snapshot.hands.length];
		
		for(byte x = 0; x < scores.length; x++){
			// rank > 0 marks a finished player, while 0 (still in the round) and -1 (passed) both
			// fall through to hand scoring.
			if(((Card)((CardGroup)snapshot).hands[x]).rank > 0){
				// > 0 means player has gone out
				scores[x] = 663 + weights.basePoints - ((Card)((CardGroup)snapshot)
						    .hands[x]).rank;
				// A player out first scores 662 + basePoints and the second 661 + basePoints, so
				// an earlier finish always scores higher.
				continue;
			}
			// scores[x] is still zero here, so this just stores the average card value.
			scores[x] += _handValue(x, (CardGroup)snapshot);
			
			// short hands also get a countdown of the cards left once the
			//    ' combinations they hold are taken out
			if(((Card)((CardGroup)snapshot).hands[x]).cards.length < 9){
				int heuristic = scores[x];
				// works on the hand's own card array
				byte[] disposed = ((Card)((CardGroup)snapshot).hands[x]).cards;
				// countdown starts at 13, gains one per pair run or four of a kind, and loses one
				// per straight and per leftover card. Example: a hand whose only unused cards form
				// one five-card run scores 13 - 1 = 12, and four cards that form no combination
				// give 13 - 4 = 9.
				int countdown = 13;
				byte[] subset;
				// Pair runs over four ranks are taken first, then over three, each at most once.
				// markUsed turns the returned slot indices into 127 so later searches skip those
				// cards.
				if((subset = findPairSequence(-1, disposed, 4, options)) 
						    != null){
					countdown ++;
					markUsed(disposed, subset);
				}
				if((subset = findPairSequence(-1, disposed, 3, options))
						    != null){
					countdown ++;
					markUsed(disposed, subset);
				}
				// four of a kind ending on suit 3; a used card inside it
				//    ' ends the search
				byte quadIndex = -1;
				// f stops at 3 so f - 3 stays in range. Matching ranks three slots apart relies on
				// ascending order, which puts the other two suits of that rank between them.
				for(int f = disposed.length; --f > 2; ){
					if(disposed[f] != 127 && disposed[f] > -1 && disposed[f]%4 == 3
							&& disposed[f] >> 2 == disposed[f - 3] >> 2){
						if(disposed[f - 1] != 127 && disposed[f - 2] != 127){
							quadIndex = (byte)f;
						}
						break;
					}
				}
				if(quadIndex != -1){
					countdown ++;
					// Marks the four cards from quadIndex down.
					for(int i = quadIndex; i > quadIndex - 4; i--){
						disposed[i] = 127;
					}
				}
				// Only one straight of ten, nine or eight cards is counted. If none exists, a
				// seven-card straight is tried once, then up to two of six, two of five, three of
				// four and four of three, and each loop stops at its first miss. Cards marked by
				// earlier runs are skipped, so shorter runs come only from what remains.
				if((subset = findSequence(-1, disposed, 10, options)) != null){
					countdown -= 1;
					markUsed(disposed, subset);
				} else if((subset = findSequence(-1, disposed, 9, options)) 
						    != null){
					countdown -= 1;
					markUsed(disposed, subset);
				} else if((subset = findSequence(-1, disposed, 8, options)) 
						    != null){
					countdown -= 1;
					markUsed(disposed, subset);
				} else {
					if((subset = findSequence(-1, disposed, 7, options)) 
							    != null){
						countdown -= 1;
						markUsed(disposed, subset);
					}
					for(int n = 0; n < 2; n++){
						if((subset = findSequence(-1, disposed, 6, options)) 
								    != null){
							countdown -= 1;
							markUsed(disposed, subset);
						} else {
							break;
						}
					}
					for(int n = 0; n < 2; n++){
						if((subset = findSequence(-1, disposed, 5, options)) 
								    != null){
							countdown -= 1;
							markUsed(disposed, subset);
						} else {
							break;
						}
					}
					for(int n = 0; n < 3; n++){
						if((subset = findSequence(-1, disposed, 4, options)) 
								    != null){
							countdown -= 1;
							markUsed(disposed, subset);
						} else {
							break;
						}
					}
					for(int n = 0; n < 4; n++){
						if((subset = findSequence(-1, disposed, 3, options)) 
								    != null){
							countdown -= 1;
							markUsed(disposed, subset);
						} else {
							break;
						}
					}
				}
				// every card left over counts against the countdown
				for(int i = 0; i < disposed.length; i++){
					if(disposed[i] != 127){
						countdown -= 1;
					}
				}
				// Replaces the stored average; hands with nine or more slots keep the average
				// alone.
				scores[x] = heuristic + countdown;
			}
		}
		
		// sum of this player's score against the other players' scores
		int score = 0;
		// Example with three hands and player 1: scores 200, 300 and 250 give -200 + 300 - 250 =
		// -150.
		for(int i = 0; i < scores.length; i++){
			score += i == player?scores[i]:-scores[i];
		}
		
		return score;
	}
	
	
	/**
	 * average value of the cards still in a player's hand, scaled by 16
	 */
	private int _handValue(int player, CardGroup snapshot){
		// count is the number of unused cards and is the divisor below. If every slot is 127 it
		// stays zero and the division throws ArithmeticException.
		byte count = 0;
		int total = 0;
		for(int i = ((Card)snapshot.hands[player]).cards.length; --i >= 0; ){
			byte card = ((Card)snapshot.hands[player]).cards[i];
			if(card != 127){
				// With sameColor a card is valued as its rank plus half its value plus its low
				// bit; for example, card 13 gives 3 + 6 + 1 = 10.
				if(options.sameColor){
					total += (card >> 2) + (card >> 1) + card % 2;
				} else {
					int value = card;
					// Without sameColor, top-rank cards (48 and up) also gain the hand array's
					// length; for example, card 50 in a 13-slot hand counts 63.
					if(value > 47){
						value += ((Card)snapshot.hands[player]).cards.length;
					}
					total += value;
				}
				count++;
			}
		}
		// Example: unused cards 10 and 20 without sameColor give (30 << 4) / 2 = 240.
		return (total << 4) / count;
	}
	
	
	/**
	 * return all possible moves for the given snapshot
	 */
	public final Vector getMoves(PlayerState snapshot){
		// Five is only a starting capacity; trimToSize at the end cuts it to the moves actually
		// added.
		Vector moves = new Vector(5);
		// With no combination on the table the player leads. Straights of ten down to seven cards
		// are tried until one length adds a move, and only when none of those exist are straights
		// of six, five, four and three cards all added. Singles, pairs and triples then follow on
		// every lead.
		if(((CardGroup)snapshot).values == null){
			if(!addRuns(snapshot.turn, -1, ((Card)((CardGroup)snapshot)
					    .hands[snapshot.turn]).cards, (byte)10, moves)){
				if(!addRuns(snapshot.turn, -1, 
					  ((Card)((CardGroup)snapshot).hands[snapshot.turn])
					                        .cards, (byte)9, moves)){
					if(!addRuns(snapshot.turn, -1, 
					  ((Card)((CardGroup)snapshot).hands[snapshot.turn])
					                       .cards, (byte)8, moves)){
						if(!addRuns(snapshot.turn, -1, 
						  ((Card)((CardGroup)snapshot).hands[snapshot.turn])
						                       .cards, (byte)7, moves)){
							addRuns(snapshot.turn, -1, 
							  ((Card)((CardGroup)snapshot).hands[snapshot
							            .turn]).cards, (byte)6, moves);
							addRuns(snapshot.turn, -1, 
							  ((Card)((CardGroup)snapshot).hands[snapshot
							            .turn]).cards, (byte)5, moves);
							addRuns(snapshot.turn, -1, 
							  ((Card)((CardGroup)snapshot).hands[snapshot
						      .turn]).cards, (byte)4, moves);
							addRuns(snapshot.turn, -1, 
							  ((Card)((CardGroup)snapshot).hands[snapshot
							      .turn]).cards, (byte)3, moves);
						}
					}
				}
			}
			addSingles(snapshot.turn, -1, ((Card)((CardGroup)snapshot)
					      .hands[snapshot.turn]).cards, moves);
			addPairs(snapshot.turn, -1, ((Card)((CardGroup)snapshot)
					    .hands[snapshot.turn]).cards, moves);
			addTriples(snapshot.turn, -1, ((Card)((CardGroup)snapshot)
					    .hands[snapshot.turn]).cards, moves);
			// The slot count includes played slots, so these thresholds follow the array length,
			// not the cards left: four of a kind for up to 4 slots, three-rank pair runs for 5 to
			// 6, and four-rank pair runs for 7 to 8.
			if(((Card)snapshot.hands[snapshot.turn]).cards.length <= 4){
				addFourOfKind(snapshot.turn, -1, 
					((Card)((CardGroup)snapshot).hands[snapshot.turn]).cards, 
					moves);
			} else if(((Card)snapshot.hands[snapshot.turn]).cards.length <= 6){
				addPairRuns(snapshot.turn, -1, 
						((Card)((CardGroup)snapshot).hands[snapshot.turn])
						                             .cards, 3, moves);
			} else if(((Card)snapshot.hands[snapshot.turn]).cards.length <= 8){
				addPairRuns(snapshot.turn, -1, 
						((Card)((CardGroup)snapshot).hands[snapshot.turn])
						                             .cards, 4, moves);
			}
		} else {
			// Otherwise the reply depends on how many cards are on the table. Most plays are
			// compared against the last card of values, so their top card must be higher. A count
			// outside 1 to 12 adds nothing and leaves the vector empty.
			final int index;
			if((index = ((CardGroup)snapshot).values.length) == 1){
				// A top-rank single (48 and up) is first answered with a three-rank pair run, then
				// a four-rank pair run, then any four of a kind. Only when none of these is added
				// are higher singles and a pass offered.
				if(((CardGroup)snapshot).values[0] >= 48) {
					if(!addPairRuns(snapshot.turn, -1, 
					   ((Card)((CardGroup)snapshot).hands[snapshot.turn])
					    .cards, 3, moves)){
						if(!addPairRuns(snapshot.turn, -1, 
						  ((Card)((CardGroup)snapshot).hands[snapshot.turn])
						    .cards, 4, moves)){
							if(!addFourOfKind(snapshot.turn, -1, 
							  ((Card) ((CardGroup)snapshot).hands[snapshot.turn])
							                      .cards, moves)){
								addSingles(snapshot.turn, 
										   ((CardGroup)snapshot).values[0], 
										   ((Card)((CardGroup)snapshot).
										   hands[snapshot.turn]).cards, moves);
								addMove(moves, snapshot.turn);
							}
						}
					}
				} else {
					// For other singles, every higher single is offered, with sameColor only in
					// the table card's suit half, plus a pass.
					addSingles(snapshot.turn, ((CardGroup)snapshot).values[0], 
							((Card)((CardGroup)snapshot).hands[snapshot.turn])
							                                     .cards, moves);
					addMove(moves, snapshot.turn);
				}
			} else if(index == 2){
				// Against a top-rank pair a four-rank pair run is tried first; once one is added,
				// no pair or pass is offered.
				if(((CardGroup)snapshot).values[0] >= 48){
					if(!addPairRuns(snapshot.turn, -1,
						((Card)((CardGroup)snapshot).hands[snapshot.turn])
					                           .cards, 4, moves)){
						// With quadBeatsPairOfTwos, a four-of-a-kind is also tried before falling back to
						// higher pairs and a pass.
						if(options.quadBeatsPairOfTwos){
							if(!addFourOfKind(snapshot.turn, -1, 
									((Card)((CardGroup)snapshot).
									hands[snapshot.turn]).cards, moves)){
								addPairs(snapshot.turn, 
										 ((CardGroup)snapshot).values[1], 
										 ((Card)((CardGroup)snapshot).
										 hands[snapshot.turn]).cards, moves);
								addMove(moves, snapshot.turn);
							}
						} else {
							addPairs(snapshot.turn, 
									 ((CardGroup)snapshot).values[1], 
									 ((Card)((CardGroup)snapshot).
									 hands[snapshot.turn]).cards, moves);
							addMove(moves, snapshot.turn);
						}
					}
				} else {
					addPairs(snapshot.turn, ((CardGroup)snapshot).values[1], 
							((Card)((CardGroup)snapshot).hands[snapshot.turn])
							                          .cards, moves);
					addMove(moves, snapshot.turn);
				}
			} else if(index == 3){
				// Three cards are either a straight or a triple. isStraight decides which kind is
				// generated above values[2], and a pass is added either way.
				if(RummyScorer.isStraight(((CardGroup)snapshot).values,
						        options.sameColor)){
					addRuns(snapshot.turn, ((CardGroup)snapshot).values[2], 
							((Card)((CardGroup)snapshot).hands[snapshot.turn])
							             .cards, (byte)3, moves);
				} else {
					addTriples(snapshot.turn, ((CardGroup)snapshot).values[2], 
							((Card)((CardGroup)snapshot).hands[snapshot.turn])
							                        .cards, moves);
				}
				addMove(moves, snapshot.turn);
			} else if(index == 4){
				if(RummyScorer.isStraight(((CardGroup)snapshot).values,
					    options.sameColor)){
					addRuns(snapshot.turn, ((CardGroup)snapshot).values[3], 
							((Card)((CardGroup)snapshot).hands[snapshot.turn])
							                                    .cards, 
							                           (byte)4, moves);
					addMove(moves, 	 			 snapshot.turn);
				} else {
					// Otherwise only a four of a kind with a top card above values[3] is offered,
					// with a pass only when none is added.
					if(!addFourOfKind(snapshot.turn, 
							((CardGroup)snapshot).values[3], 
							((Card)((CardGroup)snapshot).hands[snapshot.turn])
							                             .cards, moves)){
						addMove(moves, snapshot.turn);
					}
				}
			} else if(index == 5){
				// Five, seven, nine, eleven and twelve cards are handled only as straights,
				// answered with a straight of the same length plus a pass.
				addRuns(snapshot.turn, ((CardGroup)snapshot).values[4], 
						((Card)((CardGroup)snapshot).hands[snapshot.turn])
						                                    .cards, (byte)5, 
						                                       moves);
				addMove(moves, 	 			 snapshot.turn);
			} else if(index == 6){
				if(RummyScorer.isStraight(((CardGroup)snapshot).values,
					    options.sameColor)){
					addRuns(snapshot.turn, ((CardGroup)snapshot).values[5], 
							((Card)((CardGroup)snapshot).hands[snapshot.turn])
							                                    .cards, 
							                           (byte)6, moves);
					addMove(moves, 	 			 snapshot.turn);
				} else {
					// A non-straight six-card table is answered with a higher three-rank pair run,
					// else any four of a kind (reference -1 lets every quad through), else a pass.
					if(!addPairRuns(snapshot.turn, ((CardGroup)snapshot).values[5],
							((Card)((CardGroup)snapshot).hands[snapshot.turn])
							                             .cards, 3, moves)){
						if(!addFourOfKind(snapshot.turn, -1, 
								((Card)((CardGroup)snapshot).hands[snapshot.turn])
								                             .cards, moves)){
							addMove(moves, snapshot.turn);
						}
					}
				}
			} else if(index == 7){
				addRuns(snapshot.turn, ((CardGroup)snapshot).values[6], 
						((Card)((CardGroup)snapshot).hands[snapshot.turn])
						                                    .cards, (byte)7, 
						                                       moves);
				addMove(moves, 	 			 snapshot.turn);
			} else if(index == 8){
				if(RummyScorer.isStraight(((CardGroup)snapshot).values,
					    options.sameColor)){
					addRuns(snapshot.turn, ((CardGroup)snapshot).values[7], 
							((Card)((CardGroup)snapshot).hands[snapshot.turn])
							                                    .cards, 
							                           (byte)8, moves);
					addMove(moves, 	 			 snapshot.turn);
				} else {
					// Non-straight tables of eight and ten cards map to pair runs of four and five
					// ranks, with a pass only when no pair run is added.
					if(!addPairRuns(snapshot.turn, ((CardGroup)snapshot).values[7], 
							((Card)((CardGroup)snapshot).hands[snapshot.turn])
							                                       .cards, 4, moves)){
						addMove(moves, snapshot.turn);
					}
				}
			} else if(index == 9){
				addRuns(snapshot.turn, ((CardGroup)snapshot).values[8], 
						((Card)((CardGroup)snapshot).hands[snapshot.turn])
						                                    .cards, (byte)9, 
						                                       moves);
				addMove(moves, 	 			 snapshot.turn);
			} else if(index == 10){
				if(RummyScorer.isStraight(((CardGroup)snapshot).values,
					    options.sameColor)){
					addRuns(snapshot.turn, ((CardGroup)snapshot).values[9], 
							((Card)((CardGroup)snapshot).hands[snapshot.turn])
							                                     .cards, 
							                       (byte)10, moves);
					addMove(moves, 	 			 snapshot.turn);
				} else {
					if(!addPairRuns(snapshot.turn, ((CardGroup)snapshot).values[9], 
							((Card)((CardGroup)snapshot).hands[snapshot.turn])
							                                       .cards, 5, moves)){
						addMove(moves, snapshot.turn);
					}
				}
			} else if(index == 11){
				addRuns(snapshot.turn, ((CardGroup)snapshot).values[10], 
						((Card)((CardGroup)snapshot).hands[snapshot.turn])
						                                    .cards, (byte)11, 
						                                         moves);
				addMove(moves, 	 			 snapshot.turn);
			} else if(index == 12){
				addRuns(snapshot.turn, ((CardGroup)snapshot).values[11], 
						((Card)((CardGroup)snapshot).hands[snapshot.turn])
						                                    .cards, (byte)12, 
						                                         moves);
				addMove(moves, 	 			 snapshot.turn);
			}
		}
		// trim capacity to the number of moves
		moves.trimToSize();
		return moves;
	}
	
	
	/**
	 * Returns the first slot in [pos, dest) whose card has the given rank, or -1. pos below zero
	 * is raised to 0, and dest past the end is cut to the array length. A compareSuit other than
	 * -1 also requires the card's suit to be in the same half (0-1 or 2-3) as compareSuit's suit;
	 * for example, compareSuit 14 (suit 2) accepts only suits 2 and 3.
	 */
	private static byte findIndex(int index, byte[] source, byte pos, byte dest, 
			int compareSuit){
		if(pos < 0){
			pos = 0;
		}
		if(dest > source.length){
			dest = (byte)source.length;
		}
		for(byte x = pos; x < dest; x++){
			if(source[x] >> 2 == index){
				if(compareSuit == -1 || ((source[x]%4 >= 2 || compareSuit%4 <= 1) && 
						                                         (source[x]%4 <= 
						                                        1 || compareSuit%4 >= 2))){
					return x;
				}
			}
		}
		return -1;
	}
	
	
	/**
	 * adds a pass move for the given player
	 */
	private static void addMove(Vector moves, byte player){
		moves.addElement(new ByteData(player));
	}
	
	
	/**
	 * returns whether any single card move was added
	 */
	private boolean addSingles(byte player, int reference, byte[] source,
			Vector moves){
		// the first lead of a game is card 0 alone when the hand starts with it
		if(lowestCardLeads && reference == -1 && source[0] == 0){
			moves.addElement(new ByteData(new byte[]{source[0]}, player));
			return true;
		}
		// Every unused card above reference is a candidate; with sameColor and a reference, its
		// suit must be in the reference's half.
		boolean addedMove = false;
		for(int x = 0; x < source.length; x++){
			if(source[x] != 127 && source[x] > reference){
				if(!options.sameColor || reference == -1 || (source[x]%4 <= 
						1 || reference%4 >= 2) && (source[x]%4 >= 2 || 
						                                     reference%4 <= 1)){
					moves.addElement(new ByteData(new byte[]{ source[ x ] }, 
							                                      player));
					if(!addedMove){
						addedMove = true;
					}
				}
			}
		}
		return addedMove;
	}

	
	/**
	 * Returns whether any pair was added. On a lead under lowestCardLeads only one pair is
	 * possible, the first card with its first later match, and without a match the method ends
	 * with false. Otherwise each unused card above reference is paired with the first earlier card
	 * of its rank, so with three cards of a rank at slots 0, 1 and 2 the pairs are (0,1) and
	 * (0,2), never (1,2).
	 */
	private boolean addPairs(byte player, int reference, byte[] source,
			Vector moves){
		if(lowestCardLeads && reference == -1){
			final byte index;
			// Leading, pairs source[0] with its first later card of the same rank.
			if((index = findIndex(source[0] >> 2, source, (byte)1, 
					       (byte)source.length, reference)) != -1){
				ByteData move = new ByteData(new byte[]{ source[ 0 ], source[ index ] }, 
						                                     player);
				// Under sameColor, a lead pair that fails isSingleSuitGroup yields no pair at all;
				// no other partner is searched for.
				if(options.sameColor && !RummyScorer.isSingleSuitGroup(move.data)){
					return false;
				} else {
					moves.addElement(move);
					return true;
				}
			}
		} else {
			boolean addedMove = false;
			for(byte a = 0; a < source.length; a++){
				if(source[a] != 127 && source[a] > reference){
					final byte index;
					// suit validation handled in findIndex method
					if((index = findIndex(source[a] >> 2, source, (byte)0, a, 
							options.sameColor?reference:-1)) != -1){
						ByteData move = new ByteData(new byte[]{ source[ index ],
								                                source[ a ] }, player);
						if(options.sameColor){
							if(RummyScorer.isSingleSuitGroup(move.data)){
								moves.addElement(move);
								if(!addedMove){
									addedMove = true;
								}
							}
						} else {
							moves.addElement(move);
							if(!addedMove){
								addedMove = true;
							}
						}
					}
				}
			}
			return addedMove;
		}
		return false;
	}
	
	
	/**
	 * Adds at most one triple and returns true once it does. On a lead it is source[0] with the
	 * next two cards of its rank. Otherwise it uses the first card above reference that has two
	 * earlier cards of its rank: the first match, then the next one after it and before a. Suits
	 * are not compared in this method.
	 */
	private boolean addTriples(byte player, int reference, byte[] source,
		    Vector moves){
		if(lowestCardLeads && reference == -1){
			final byte index;
			if((index = findIndex(source[0] >> 2, source, (byte)1, 
					        (byte)source.length, -1)) != -1){
				ByteData move = new ByteData(player);
				move.data = new byte[3];
				move.data[0] = source[ 0 ];
				move.data[1] = source[ index ];
				final byte revIndex;
				if((revIndex = findIndex(source[ 0 ] >> 2, source, 
						                     (byte)(index + 1), (byte)source.length, 
						                          -1)) != -1){
					move.data[2] = source[ revIndex ];
					moves.addElement(move);
					return true;
				}
			}
		} else {
			for(byte a = 0; a < source.length; a++){
				if(source[a] != 127 && source[a] > reference){
					final byte index;
					if((index = findIndex(source[a] >> 2, source, (byte)0, 
							                          a, -1)) != -1){
						ByteData move = new ByteData(player);
						move.data = new byte[3];
						move.data[0] = source[a];	
						move.data[1] = source[index];
						final byte revIndex;
						if((revIndex = findIndex(source[a] >> 2, source, 
								(byte)(index+1), a, -1)) != -1){
							move.data[2] = source[revIndex];
							moves.addElement(move);
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Builds straights of exactly length cards and returns whether any was added. On a lead under
	 * lowestCardLeads there is at most one, rising from source[0]. Otherwise each unused card
	 * below 48 and above reference can top one run, built downward and stored in ascending order
	 * with the top card in the last slot.
	 */
	private boolean addRuns(byte player, int reference, byte[] source, 
			byte length, Vector moves){
		if(lowestCardLeads && reference == -1){
			int count = 1;
			byte[] run = new byte[length];
			run[0] = source[0];
			for(byte a = 0; a < source.length; a++){
				if(source[a] != 127){
					// Builds one lead run upward from source[0], taking the next rank in array
					// order.
					if(source[a] >> 2 == (source[0] >> 2) + count){
						if(!options.sameColor || ((source[0]%4 >= 2 || 
								source[a]%4 <= 1) && (source[0]%4 <= 
								1 || source[a]%4 >= 2))){
							run[count++] = source[a];
							if(count == length){
								moves.addElement(new ByteData(run, 
						                                                player));
								return true;
							}
						}
					}
				}
			}
		} else {
			boolean addedMove = false;
			// a starts at length - 1 because a run's top card needs at least length - 1 slots
			// below it.
			for(byte a = ((byte)(length - (byte)1)); a < source.length; a++){
				if(source[a] > reference && source[a] != 127 && source[a] < 48){
					if(!options.sameColor || reference == -1 || 
							((source[a]%4 >= 2 || reference%4 <= 1) && 
							(source[a]%4 <= 1 || reference%4 >= 2))){
						int count = 1;
						byte[] run = new byte[length];
						run[length - 1] = source[a];
						// Walking down, the first card found for each next lower rank is taken.
						// For example, a length-3 run topped by card 22 (rank 5) puts the first
						// earlier rank-4 card in run[1], then the first earlier rank-3 card in
						// run[0].
						for(byte x = (byte)(a - (byte)1); x >= 0; x--){
							if(source[x] != 127){
								if((source[x] >> 2)+count == source[a] >> 2){
									if(!options.sameColor || ((source[a]%4 >= 
											         2 || source[x]%4 <= 1) && 
											    (source[a]%4 <= 1 || source[x]%4 >= 2))){
										run[length - (++count)] 
										                = source[ x ];
										if(count == length){
											moves.addElement(new ByteData(run, 
									                                                player));
											if(!addedMove){
												addedMove = true;
											}
											break;
										}
									}
								}
							}
						}
					}
				}
			}
			return addedMove;
		}
		return false;
	}
	
	
	/**
	 * adds runs of pairs spanning the given number of ranks, built downwards
	 *   ' from each card above reference
	 */
	private boolean addPairRuns(byte player, int reference, byte[] source,
			int spread, Vector moves){
		// Each top slot f yields at most one pair run of spread << 1 cards. Data is filled from
		// the last slot down, two cards per rank.
		boolean addedMove = false;
		// Top cards are taken from the end down to position 1; each lower rank takes its first card
		// below the rank above, and its second card between that first card and the rank above.
		for(byte f = ((byte)source.length); --f > 0; ){
			if(source[ f ] == 127){
				continue;
			} else if(source[ f ] > 48){
				continue;
			} else if(source[ f ] <= reference){
				continue;
			}
			ByteData move = new ByteData(player);
			// For example, spread 3 gives six slots with top = 5: slots 5 and 4 hold the top rank,
			// 3 and 2 the rank below, and 1 and 0 the rank two below.
			move.data = new byte[spread << 1];
			byte top = (byte)(move.data.length - 1);
			move.data[ top ] = source[ f ];
			// suit is only compared when sameColor is set
			byte p0 = findIndex((source[f] >> 2), source, (byte)0, f, 
					options.sameColor?reference:-1);
			if(p0 == -1){
				continue;
			} else {
				move.data[top - 1] = source[p0];
			}
			byte p1 = findIndex((source[f] >> 2)-1, source, (byte)0, p0, 
					options.sameColor?reference:-1);
			if(p1 == -1){
				continue;
			} else {
				move.data[top - 2] = source[p1];
			}
			byte p2 = findIndex((source[f] >> 2)-1, source, (byte)(p1 + 1), p0, 
					options.sameColor?reference:-1);
			if(p2 == -1){
				continue;
			} else {
				move.data[top - 3] = source[p2];
			}
			byte p3 = findIndex((source[f] >> 2)-2, source, (byte)0, p2, 
					options.sameColor?reference:-1);
			if(p3 == -1){
				continue;
			} else {
				move.data[top - 4] = source[p3];
			}
			byte p4 = findIndex((source[f] >> 2)-2, source, (byte)(p3 + 1), p2, 
					options.sameColor?reference:-1);
			if(p4 == -1){
				continue;
			} else {
				move.data[top - 5] = source[p4];
			}
			// p4 is reused so each further rank step searches below the last pair found.
			if(spread > 3){
				byte p5 = findIndex((source[f] >> 2)-3, source, (byte)0, p4, 
						options.sameColor?reference:-1);
				if(p5 == -1){
					continue;
				} else {
					move.data[top - 6] = source[p5];
				}
				p4 = findIndex((source[f] >> 2)-3, source, (byte)(p5 + 1), p4, 
						options.sameColor?reference:-1);
				if(p4 == -1){
					continue;
				} else {
					move.data[top - 7] = source[p4];
				}
			}
			// A spread above 4 adds a fifth rank in slots top - 8 and top - 9; getMoves passes
			// spreads of 3, 4 and 5.
			if(spread > 4){
				byte p5 = findIndex((source[f] >> 2)-4, source, (byte)0, p4, 
						options.sameColor?reference:-1);
				if(p5 == -1){
					continue;
				} else {
					move.data[top - 8] = source[p5];
				}
				p4 = findIndex((source[f] >> 2)-4, source, (byte)(p5 + 1), p4, 
						options.sameColor?reference:-1);
				if(p4 == -1){
					continue;
				} else {
					move.data[top - 9] = source[p4];
				}
			}
			// Under sameColor the whole run must also pass isSingleSuitGroup; otherwise this top
			// is dropped and the next one is tried.
			if(!options.sameColor){
		        moves.addElement(move);
			} else if(RummyScorer.isSingleSuitGroup(move.data)){
				moves.addElement(move);
			} else {
				continue;
			}
			if(!addedMove){
				addedMove = true;
			}
		}
		return addedMove;
	}
	
	
	/**
	 * adds the first four cards of one rank found, ending on suit 3
	 */
	private static boolean addFourOfKind(byte player, int reference, byte[] source,
			Vector moves){
		// Fewer than four slots cannot hold a quad.
		if(source.length < 4){
			return false;
		}
		byte[] quad;
		for(byte f = 3; f < source.length; f++){
			if(source[f] == 127){
				continue;
			} else if(source[f] > 48){
				continue;
			} else if(source[f] <= reference){
				continue;
			} else if(source[f]%4 != 3){
				continue;
			}
			// With ascending order, a gap of exactly 3 between slots f and f - 3 means suits 0 to
			// 3 of one rank, for example cards 20 and 23 at slots 3 and 6 with 21 and 22 between.
			// Only the middle slots are checked for 127, since 127 at f - 3 already fails the
			// difference test.
			if(source[f] - source[f-3] == 3){
				if(source[f-1] == 127){
					continue;
				} else if(source[f-2] == 127){
					continue;
				}
				quad = new byte[]
				       {source[f-3], source[f-2], source[f-1], source[f]};
				moves.addElement(new ByteData(quad, player));
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Returns a new CardGroup built from the snapshot with the move applied. Ranks mean 0 for
	 * still in the current round, -1 for passed in it, and above 0 for finished in that place. A
	 * pass sets the mover's rank to -1. A play records the mover in kind, puts the cards in values
	 * and marks them 127 in the hand. When the turn would come back to kind the round ends: passes
	 * reset to 0 and values is cleared.
	 */
	public final PlayerState applyMove(PlayerState snapshot, Action move){
		if(((ByteData)move).isEmpty()){
			CardGroup newState = new CardGroup((CardGroup)snapshot);
			((Card)newState.hands[snapshot.turn]).rank = (byte)-1;
			// everyone else has passed since the last play
			if(nextActivePlayer(newState, newState.turn) == newState.kind){
				newState.values = null;
				for(int x = 0; x < newState.hands.length; x++){
					if(((Card)newState.hands[x]).rank == -1){
						((Card)newState.hands[x]).rank = (byte)0;
					}
				}
				if(((Card)newState.hands[newState.kind]).rank > 0){
					// the last player to play has gone out so the lead
					//    '  moves on to the next active player
					newState.turn = nextActivePlayer(newState, newState.kind);
					newState.kind = newState.turn;
				} else{
					newState.turn = newState.kind;
				}
			} else {
				// The table combination stays, so the next player must still beat it.
				newState.values = ((CardGroup)snapshot).values;
				newState.turn = nextActivePlayer(newState, newState.turn);
			}
			return newState;
		} 
		CardGroup newState = new CardGroup((CardGroup)snapshot);
		// the current player becomes the last player to have played
		newState.kind = newState.turn;
		newState.values = ((ByteData)move).data;
		// mark the played cards as used (127) in the player's hand
		for(int xTrick = ((ByteData)move).data.length; --xTrick >= 0; ){
			for(byte x = (byte)((Card)newState.hands[newState.turn])
					       .cards.length; --x >= 0; ){
				if(((Card)newState.hands[newState.turn]).cards[x] == 
						((ByteData)move).data[xTrick]){
					((Card)newState.hands[newState.turn]).cards[x] = 
						(byte)127;
					break;
				}
			}
		}
		// check if player is out this trick
		byte count = 0; 
		// Counts 127 slots from the end and stops at the first unused card, so count reaches
		// RANK_COUNT only when no unused card interrupts the scan.
		for(byte i = (byte)((Card)newState.hands[newState.turn]).cards.length; 
				       --i >= 0; ){
			if(((Card)newState.hands[newState.turn]).cards[i] == 127){
				count ++;
				continue;
			} else {
				// player still holds a card so is not out
				((Card)newState.hands[newState.turn]).rank = (byte)0;
				break;
			}
		}
		if(count == RummyScorer.RANK_COUNT){
			// rank is one more than the number of players already out
			((Card)newState.hands[newState.turn]).rank = (byte)1;
			// For example, with two other players already out, this player's rank becomes 3.
			for(int i = 0; i < newState.hands.length; i++){
				if(i != newState.turn){
					if(((Card)newState.hands[i]).rank > 0){
						((Card)newState.hands[newState.turn]).rank++;
					}
				}
			}
			count = (byte)0;
			// count now tallies players with rank 0. Zero means nobody else can still answer this
			// round, so passes are reset, the table is cleared and the next unfinished player
			// leads.
			for(int i = 0; i < newState.hands.length; i++){
				if(((Card)newState.hands[i]).rank == 0){
					count++;
				}
			}
			if(count == 0){
				for(int i = 0; i < newState.hands.length; i++){
					if(((Card)newState.hands[i]).rank == -1){
						((Card)newState.hands[i]).rank = (byte)0;
					}
				}
				newState.values = null;
				newState.turn = nextActivePlayer(newState, newState.turn);
				newState.kind = newState.turn;
			} else {
				newState.turn = nextActivePlayer(newState, newState.turn);
			}
		} else {
			// A normal play hands the turn to the next player with rank 0. If that search comes
			// back to kind, everyone else has passed or finished, so the same player leads a fresh
			// round on an empty table.
			final byte nextActivePlayer = nextActivePlayer(newState, 
					                                       newState.turn);
			if(nextActivePlayer == newState.kind){
				for(int i = 0; i < newState.hands.length; i++){
					if(((Card)newState.hands[ i ]).rank == -1){
						((Card)newState.hands[ i ]).rank = (byte)0;
					}
				}
				newState.values = null;
				newState.turn = newState.kind;
			} else {
				newState.turn = nextActivePlayer;
			}
		}
		return newState;
	}
	
	
	/**
	 * Ends a search line at MAX_DEPTH, when this generator's player has RANK_COUNT played slots,
	 * or when every other player has finished (rank 1 or more); otherwise the line continues. Here
	 * the 127 count covers the whole hand array, not just a run from the end.
	 */
	public final boolean isTerminal(PlayerState snapshot, int level){
		if(level == MAX_DEPTH){
			return true;
		}
		byte count = 0;
		for(int i = ((Card)((CardGroup)snapshot).hands[player]).cards.length; 
				        --i >= 0; ){
			if(((Card)((CardGroup)snapshot).hands[player]).cards[ i ] == 
				                (byte)127){
				count++;
			}
		}
		if(count == RummyScorer.RANK_COUNT){
			return true;
		}
		for(int i = snapshot.hands.length; --i >= 0; ){
			if(i != player){
				if(((Card)((CardGroup)snapshot).hands[i]).rank < 1){
					return false;
				}
			}
		}
		return true;
	}
	
	
	/**
	 * True only for the player index this generator was built for.
	 */
	public final boolean isGameOver(byte player){
		if(player == this.player){
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * indices are slot positions, as returned by findSequence and findPairSequence, not card
	 * values.
	 */
	private static void markUsed(byte[] cards, byte[] indices){
		for(int x = indices.length; --x >= 0; ){
			cards[ indices[ x ] ] = (byte)127;
		}
	}
	
	
	/**
	 * Returns the slot indices of one straight of length cards, highest card first, or null. Tops
	 * are tried from the end of the array down, so the highest available top wins, and cards of 48
	 * and up are never part of it. Under sameColor every card must be in the top card's suit half.
	 */
	private static byte[] findSequence(int reference, byte[] source, int length, FlagPacket flags){
		byte[] sequence = new byte[length];
		byte count;
		for(byte e = (byte)source.length; --e >= 0; ){
			// e >= length - 1 leaves enough slots below e for the rest of the run.
			if(source[e] != 127 && source[e] > -1 && source[e] < 48 && e >= length - 1){
				count = 0;
				for(byte j = e; j >= 0; j--){
					// j starts at e, so the top fills sequence[0] and each later match one rank
					// lower fills the next entry. For example, length 3 with top card 22 collects
					// 22's slot, then a rank-4 slot, then a rank-3 slot.
					if((source[j] >> 2)+count == source[e] >> 2){
						if(!flags.sameColor || ((source[j]%4 >= 2 || source[e]%4 <= 1) &&
								                                 (source[j]%4 <= 1 || source[e]%4 >= 2))){
							sequence[count++] = j;
							if(count == length){
								return sequence;
							}
						}
					}
				}
			}
		}
		return null;
	}

	
	/**
	 * Returns 2 * length slot indices for pairs on length consecutive ranks topped by source[e],
	 * or null. Tops are tried from slot 2 * length - 1 upward, so the lowest qualifying top wins.
	 * For each rank step, twinRollover, two cards of that rank are collected scanning down from e;
	 * a step with fewer than two ends that top. Example: length 3 with a rank-5 top needs two
	 * cards each of ranks 5, 4 and 3.
	 */
	public static byte[] findPairSequence(int reference, byte[] source, int length, FlagPacket options){
		byte[] sequence = new byte[length << 1];
		// first condition since doing twins sequence at lowest valid point
		for(byte e = (byte)((length << 1)-1); e < source.length; e++){
			// Only card values 0 to 47 qualify, so played slots (127) and the top rank cannot be
			// tops.
			if(source[e] > -1 && source[e] < 48){
				byte twinRollover, index = 0;
				for(twinRollover = 0; twinRollover < length; twinRollover++){
					byte count = 0, j = e;
					do {
						if(j < 0){
							break;
						} else if(source[j] >> 2 == 
							         (source[e] >> 2) - twinRollover){
							if(!options.sameColor || ((source[j]%4 >= 
									               2 || source[e]%4 <= 1) && (source[j]%4 <= 1 ||
													                  source[e]%4 >= 2))){
								count++;
								sequence[index++] = j;
								if(count == 2){
									break;
								}
							}
						}
						j--;
					} while(true);   
					if(count != 2){
						break;
					}
				}
				// index reaches 2 * length only when every rank step found its two cards.
				if(index == length << 1){
					return sequence;
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Steps round the table from reference, wrapping to 0, and returns the first player with rank
	 * 0, or kind if it is reached first. Passed (-1) and finished (above 0) players are skipped.
	 * Reaching kind ends the recursion, so it stops within one lap when kind is a valid index.
	 * Example: four hands, reference 3, kind 1 and player 0 at -1: player 0 is skipped and 1 is
	 * returned.
	 */
	private byte nextActivePlayer(PlayerState snapshot, byte reference){
		reference++;
		if(reference == snapshot.hands.length){
			reference = 0;
		}
		if(reference == ((CardGroup)snapshot).kind){
			return reference;
		} else if(((Card)((CardGroup)snapshot).hands[reference]).rank != 0){
			return nextActivePlayer(snapshot, reference);
		} else{
			return reference;
		}
	}
	
	
}
