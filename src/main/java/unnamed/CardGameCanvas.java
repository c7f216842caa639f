/*
 * Runs a card game on a full-screen canvas. The canvas draws every screen and routes key presses
 * by the byte screenState. A background thread started by startGame drives dealing, the deal
 * animation and computer turns. Play state lives in shared fields (players, currentTurn,
 * leaderIndex, lastPlayed and the playedHistory/playOrder pair) that key handlers, the run loop
 * and other threads change through playCards, passTurn and the static accessors at the end. A
 * round goes from state 7 (waiting for a deal) to 8 and 18 (dealing and animating each card), then
 * 1 (play), and ends in 10 (round scores) or 11 (target score reached).
 */
package unnamed;

import com.hellomoto.fullscreen.FullCn;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.BaiTienLen;

/**
 * The canvas is also the Runnable handed to the game thread in startGame, and it passes itself as
 * both constructor arguments of each menu and loader it builds.
 */
public final class CardGameCanvas extends FullCn implements Runnable {

	/**
	 * Owning MIDlet, used to exit, to reach the Display for alerts and vibration, and for the
	 * application name, vendor and web site drawn in state 15.
	 */
	protected BaiTienLen midlet;

	/**
	 * Room settings read here: soundLevel, where 0 skips every sound call and a higher value
	 * creates the ScoreTracker; targetScore, the total that ends a game; and vibration.
	 */
	public GameState roomConfig = null;

	/**
	 * Scoring rules; this class reads basePoints and hands the object to the scorer and the move
	 * generator.
	 */
	public ScoreRecord rules = null;

	/**
	 * Table rules: sameColor goes to the combination checks, clockwise picks which neighbour is
	 * drawn on the left or right, and lowestCardBonus enables the extra bonus in playCards.
	 */
	public FlagPacket tableRules = null;

	/**
	 * Menu drawn in state 0, built once in the constructor.
	 */
	protected ItemList mainMenu = null;

	/**
	 * Menu drawn in state 2, built on the first call to showPauseMenu and kept, so its entries
	 * follow the gameMode of that first call.
	 */
	protected ItemList gameMenu = null;

	/**
	 * Menu drawn in state 12; buildOptionsMenu creates it, and leaving options with the right soft
	 * key sets it back to null.
	 */
	protected ItemList optionsMenu = null;

	/**
	 * Set by stopGame or the exit key on the UI thread and read by the run loop on the game
	 * thread; volatile makes the write visible so the loop ends.
	 */
	private volatile boolean quitting = false;

	/**
	 * One hand per seat, indexed by seat; a slot holding 127 counts as empty. Until a deal ends,
	 * priority 1 marks the seat that deals; after that, priority is a seat's finishing place, 0
	 * while it is still in the round.
	 */
	public ByteSlotSet[] players = null;

	/**
	 * Seat of the local player, whose hand is drawn along the bottom and acted on by the keys.
	 */
	public byte humanIndex;

	/**
	 * Seat whose move is awaited; -1 until the first deal ends.
	 */
	protected byte currentTurn = -1;

	/**
	 * Current screen; paint, keyPressed, keyRepeated and the run loop each switch on it, and
	 * values to return to are saved on screenStack.
	 */
	public byte screenState = 0;

	/**
	 * Game mode, -1 until set. In mode 0 most moves are not sent to other devices. In modes 0 and
	 * 2 this device plays the seats flagged computer. Mode 1 leaves the entry with id 3 out of the
	 * pause menu.
	 */
	public int gameMode = -1;

	private int screenHeight;

	private int screenWidth;

	private int centerX;

	private int centerY;

	/**
	 * Bluetooth side of a networked game. keyPressed casts it to DeviceSearcher in state 5 and to
	 * BluetoothServer in state 6, and paint reads its status and errorMessage.
	 */
	public BluetoothHost host;

	/**
	 * Links to the other devices; closed when the run loop ends, when leaving after a game, and
	 * checked by checkAllConnectionsClosed.
	 */
	public Connection[] connections;

	/**
	 * Seat whose play is on the table; when the turn comes back round to it, every other seat
	 * still in has passed and the trick ends.
	 */
	private byte leaderIndex = 0;

	/**
	 * Cards currently on the table, or null when the next play is a free lead.
	 */
	private byte[] lastPlayed;

	/**
	 * True while a move is being applied, so the run loop does not start a computer move on top of
	 * it.
	 */
	private boolean busy = false;

	/**
	 * Each play appends its cards here and its seat to playOrder at the same index; both go to
	 * RummyScorer.scoreDiscardPile and are replaced by empty vectors when a trick ends.
	 */
	private Vector playedHistory;

	private Vector playOrder;

	/**
	 * Index in the local hand of the highlighted card; it wraps at both ends.
	 */
	private byte cursor;

	/**
	 * Seat, slot and card of the last card dealt; set by the dealer and reachable from other
	 * classes through the accessors.
	 */
	private byte targetPlayer;

	private byte targetCard;

	private byte targetSlot;

	/**
	 * Index in RummyScorer.deck of the next card this device deals.
	 */
	private byte dealCount;

	/**
	 * Both flags start true and nothing in this class changes them; playCards reads them to choose
	 * how going out is scored.
	 */
	private boolean bonusEnabled = true;

	private boolean specialEnabled = true;

	/**
	 * Cards placed in hands this deal; the deal ends when it reaches RANK_COUNT times the seat
	 * count.
	 */
	private byte dealtTotal;

	/**
	 * Slot and seat of the card being animated; when another device deals, lastPlayer steps round
	 * the seats to predict where its next card lands.
	 */
	private byte lastRow;

	private byte lastPlayer;

	/**
	 * Cards dealt to each seat so far.
	 */
	private byte[] dealtCounts;

	/**
	 * Top-left corner of the flying card back.
	 */
	private int animX;

	private int animY;

	/**
	 * Per-frame move of the flying card, a quarter of the distance from the deck to its slot.
	 */
	private int stepX;

	private int stepY;

	/**
	 * Size codes passed to CardPainter.drawCard for the local hand, the table and revealed
	 * opponent hands.
	 */
	private static int handCardSize = 2;

	private static int tableCardSize = 2;

	private static int otherHandCardSize = 1;

	/**
	 * Shortest time a computer turn takes, in milliseconds.
	 */
	private static int aiDelayMs = 1000;

	/**
	 * Off-screen image that paint draws into when the device does not double buffer, then copies
	 * to the screen.
	 */
	private Image backBuffer;

	/**
	 * Panels for states 19, 20 and 21 and the overlay for state 51; paint creates the panels when
	 * null, and the key handlers drop them once they report finished.
	 */
	private SettingsScreen infoPanel;

	private HelpPanel helpPanel;

	public DeviceNameList overlay;

	private SettingsPanel settingsPanel;

	/**
	 * Byte-wrapped screenState values to return to; showPauseMenu pushes, while restoreState and
	 * the right soft key in states 12, 14 and 15 pop.
	 */
	public Stack screenStack = new Stack();

	/**
	 * Overlay flags toggled by the star and pound keys; when both are set only the score deltas
	 * are drawn.
	 */
	private boolean showScoreDeltas = false;

	private boolean showScoreBoard = false;

	/**
	 * Sound player for game events; it exists only while soundLevel is above 0.
	 */
	public ScoreTracker scoreTracker;

	/**
	 * Answer given on the prompt of state 52; other threads read it through isFillWithCpu after
	 * pauseLock is notified.
	 */
	private boolean fillWithCpu = false;

	/**
	 * Toggled by key 0; draws each seat's name beside its cards.
	 */
	private boolean showPlayerNames = false;

	/**
	 * Readers for incoming commands, set and read only through setPeers and getPeers.
	 */
	private CommandReader[] peers;

	/**
	 * Set through setWaiting; nothing in this class reads it.
	 */
	private boolean waiting = false;

	/**
	 * Saves the current state before switching to state 2, so a later restoreState returns to it.
	 */
	public final void showPauseMenu() {
		if (this.gameMenu == null) {
			this.gameMenu = new ListMenu(this, this);
			this.gameMenu.addItem(new MenuEntry(5, "Ti\u1ebfp t\u1ee5c"));
			if (this.gameMode != 1) {
				this.gameMenu.addItem(new MenuEntry(3, "V\u00e1n m\u1edbi"));
			}
			this.gameMenu.addItem(new MenuEntry(10, "T\u00f9y ch\u1ecdn"));
			this.gameMenu.addItem(new MenuEntry(11, "H\u01b0\u1edbng d\u1eabn"));
			this.gameMenu.addItem(new MenuEntry(12, "Th\u00f4ng tin ch\u01b0\u01a1ng tr\u00ecnh"));
		}
		this.screenStack.push(new Byte(this.screenState));
		this.screenState = 2;
		this.repaint();
	}

	/**
	 * Pops the state saved by showPauseMenu; each call needs an earlier push, since Stack.pop
	 * throws EmptyStackException on an empty stack.
	 */
	public final void restoreState() {
		this.screenState = ((Byte) this.screenStack.pop()).byteValue();
		this.repaint();
	}

	/**
	 * Monitor for the state 52 prompt: other threads wait on it through getPauseLock, and the key
	 * handler notifies it.
	 */
	private final Object pauseLock = new Object();

	/**
	 * Keeps the cached size and centre in step with the canvas, since the drawing code reads these
	 * fields rather than getWidth and getHeight.
	 */
	protected final void sizeChanged(int w, int h) {
		super.sizeChanged(w, h);
		this.screenWidth = getWidth();
		this.screenHeight = getHeight();
		this.centerX = this.screenWidth >> 1;
		this.centerY = this.screenHeight >> 1;
		this.repaint();
	}

	/**
	 * The static card sizes are overwritten here, so every instance runs with 1, 1 and 0
	 * whatever their declared values.
	 */
	public CardGameCanvas(BaiTienLen midlet) {
		// Full-screen mode is set first so that the sizes read next cover the whole screen.
		this.setFullScreenMode(true);
		this.screenWidth = this.getWidth();
		this.screenHeight = this.getHeight();
		this.centerX = this.screenWidth >> 1;
		this.centerY = this.screenHeight >> 1;
		this.midlet = midlet;
		CardGameCanvas.handCardSize = 1;
		CardGameCanvas.tableCardSize = 1;
		CardGameCanvas.otherHandCardSize = 0;
		// Layout spacings are static, so these values apply to all drawing code that reads them.
		Layout.cardSpacing = 12;
		Layout.smallCardSpacing = 8;
		// With platform double buffering, backBuffer stays null and paint draws straight to the
		// screen.
		if (!this.isDoubleBuffered()) {
			this.backBuffer = Image.createImage(this.screenWidth, this.screenHeight);
		}
		// Each entry pairs an action id with a label; SetupMenu acts on the id when activate is
		// called.
		this.mainMenu = new SetupMenu(this, this);
		this.mainMenu.addItem(new MenuEntry(7, "Single game"));
		this.mainMenu.addItem(new MenuEntry(9, "Join game"));
		this.mainMenu.addItem(new MenuEntry(8, "Create game"));
		this.mainMenu.addItem(new MenuEntry(10, "Option"));
		this.mainMenu.addItem(new MenuEntry(11, "Instructions"));
		this.mainMenu.addItem(new MenuEntry(12, "About"));
	}

	/**
	 * Shows the main menu, sets up sound when soundLevel is above 0, and starts the game thread,
	 * which runs until stopGame sets quitting.
	 */
	public final void startGame() {
		this.setState(0);
		if (this.roomConfig.soundLevel > 0) {
			this.scoreTracker = new ScoreTracker(this.roomConfig.soundLevel);
			SoundManager.getInstance().setVolume(this.roomConfig.soundLevel);
			SoundManager.getInstance().stopMusic();
		}
		new Thread(this).start();
	}

	/**
	 * Game thread loop. It fills the deck once, then on each pass handles only states 1, 8 and 18
	 * and skips the rest until quitting is set.
	 */
	public final void run() {
		RummyScorer.fillDeck();
		while (!this.quitting) {
			switch (this.screenState) {
				case 1:
					// In modes 0 and 2 the loop moves for a seat whose computer flag is set. busy
					// stops a second move from starting while one is still being applied.
					if (!this.busy && (this.gameMode == 0 || this.gameMode == 2) && this.players[this.currentTurn].computer) {
						this.busy = true;
						this.playAiTurn();
						this.busy = false;
						this.repaint();
					}
					continue;
				// Dealing state. It first finds the dealer: the seat with priority 1 from the last
				// round, or seat 0 when no seat has it.
				case 8: {
					byte activePlayer = 0;
					for (byte j = 0; j < this.players.length; j++) {
						if (this.players[j].priority == 1) {
							activePlayer = j;
							break;
						}
					}
					if (activePlayer != this.humanIndex && this.gameMode != 0 && (this.gameMode != 2 || !this.players[activePlayer].computer)) {
						// Another device deals: wait until the next card has arrived
						this.lastRow = (byte) (this.dealtTotal / this.players.length);
						if (this.players[this.lastPlayer].values[this.lastRow] != 127) {
							this.computeAnimation(this.lastPlayer, this.lastRow);
							this.screenState = 18;
						}
						continue;
					}
					// This device deals round the table starting at the local seat. With 4 seats,
					// humanIndex 1 and dealCount 5, card deck[5] goes to slot 5/4 = 1 of seat
					// (5+1)%4 = 2.
					this.targetSlot = (byte) (this.dealCount / this.players.length);
					this.targetPlayer = (byte) ((this.dealCount + this.humanIndex) % this.players.length);
					this.targetCard = RummyScorer.deck[this.dealCount];
					this.dealCount++;
					// Receiving devices get seat, slot and card as action 5.
					if (this.gameMode != 0) {
						this.sendAction(5, -1, new byte[] { this.targetPlayer, this.targetSlot,
								this.targetCard });
					}
					this.players[this.targetPlayer].values[this.targetSlot] = this.targetCard;
					// dealtTotal mirrors dealCount so the end-of-deal test in state 18 works the
					// same for local and remote dealing.
					this.dealtTotal = this.dealCount;
					this.lastPlayer = this.targetPlayer;
					this.lastRow = this.targetSlot;
					this.computeAnimation(this.lastPlayer, this.lastRow);
					this.screenState = 18;
					continue;
				}
				// Each frame repaints, sleeps 10 ms and moves the card one step while its corner
				// stays inside the screen less one card size. Each step is a quarter of the
				// distance and the targets sit on the screen edges, so the card leaves that area
				// after a few frames and counts as landed.
				case 18: {
					if (this.animX > 0 && this.animY > 0 && this.animX < this.screenWidth - Layout.cardWidth
							&& this.animY < this.screenHeight - Layout.cardHeight) {
						try {
							this.repaint();
							Thread.sleep(10L);
						} catch (InterruptedException ie) {
						}
						this.animX += this.stepX;
						this.animY += this.stepY;
						continue;
					}
					// dealtCounts holds how many cards each seat has been dealt so far; the dealing
					// view draws that many backs.
					this.dealtCounts[this.lastPlayer]++;
					// Same dealer test as in state 8.
					byte activePlayer = 0;
					for (byte k = 0; k < this.players.length; k++) {
						if (this.players[k].priority == 1) {
							activePlayer = k;
							break;
						}
					}
					// When another device deals, the total and the expected seat advance here,
					// since no local code placed the card; with 3 seats, lastPlayer goes from 2
					// back to 0.
					if (activePlayer != this.humanIndex && this.gameMode != 0 && (this.gameMode != 2 || !this.players[activePlayer].computer)) {
						this.dealtTotal++;
						this.lastPlayer++;
						if (this.lastPlayer == this.players.length) {
							this.lastPlayer = 0;
						}
					}
					if (this.dealtTotal == RummyScorer.RANK_COUNT * this.players.length) {
						// All cards dealt: set up the first trick
						if (this.roomConfig.soundLevel > 0) {
							SoundManager.getInstance().playMusic();
						}
						// Computer seats start ready, since nobody presses a key for them.
						for (int l = 0; l < this.players.length; l++) {
							this.players[l].prepareHand();
							this.players[l].passed = false;
							this.players[l].ready = this.players[l].computer;
						}
						// Unless the lowest card leads, the seat with priority 1 from the last deal
						// leads. Otherwise the seat whose first slot holds the smallest value
						// leads, and ties keep the lower index. This must run before priorities
						// are cleared below.
						if (!MoveGenerator.lowestCardLeads) {
							for (int m = 0; m < this.players.length; m++) {
								if (this.players[m].priority == 1) {
									this.currentTurn = (byte) m;
									break;
								}
							}
						} else {
							this.currentTurn = 0;
							for (int n = 0; n < this.players.length; n++) {
								if (this.players[n].values[0] < this.players[this.currentTurn].values[0]) {
									this.currentTurn = (byte) n;
								}
							}
						}
						// From here priority is the finishing place and roundScore is the change in
						// score this round, so both start at 0 for each deal.
						for (int i1 = 0; i1 < this.players.length; i1++) {
							this.players[i1].priority = 0;
							this.players[i1].roundScore = 0;
						}
						// The first leader opens with an empty table and fresh trick history.
						this.leaderIndex = this.currentTurn;
						this.lastPlayed = null;
						this.playedHistory = new Vector();
						this.playOrder = new Vector();
						// Clearing busy lets the loop play a computer leader at once.
						if ((this.gameMode == 0 || this.gameMode == 2) && this.players[this.currentTurn].computer) {
							this.busy = false;
						}
						this.screenState = 1;
						// A seat whose dealt hand wins outright ends the round at once. Its cards
						// are all marked and shown on the table, and it takes first place with
						// basePoints plus the scoreAllHands bonus. The state becomes 11 if its
						// score reaches targetScore, else 10. Only the lowest such seat counts.
						for (int i1 = 0; i1 < this.players.length; i1++) {
							if (!RummyScorer.hasInstantWin(this.players[i1].values, this.tableRules)) {
								continue;
							}
							// Winning this way also ends the lowest-card-leads opening rule, as
							// any play does.
							if (MoveGenerator.lowestCardLeads) {
								MoveGenerator.lowestCardLeads = false;
							}
							this.players[i1].markAll();
							this.lastPlayed = this.players[i1].getSelected();
							this.players[i1].priority = 1;
							this.players[i1].roundScore += this.rules.basePoints;
							this.players[i1].score += this.rules.basePoints;
							byte bonus = RummyScorer.scoreAllHands(this.players, this.rules, this.tableRules);
							this.players[i1].roundScore += bonus;
							this.players[i1].score += bonus;
							if (this.players[i1].score >= this.roomConfig.targetScore) {
								this.screenState = 11;
							} else {
								if (this.roomConfig.soundLevel > 0) {
									this.scoreTracker.playRoundEnd();
								}
								this.screenState = 10;
							}
							break;
						}
						this.repaint();
						continue;
					}
					// Cards remain, so the loop goes back to state 8 for the next one.
					this.screenState = 8;
					continue;
				}
				default:
					continue;
			}
		}
		// After the loop ends, a networked game closes every link.
		if (this.gameMode != 0 && this.connections != null) {
			for (int i1 = 0; i1 < this.connections.length; i1++) {
				this.connections[i1].close();
			}
		}
	}

	/**
	 * Plays one computer move for currentTurn and applies it through playCards or passTurn.
	 */
	private void playAiTurn() {
		long startTime = System.currentTimeMillis();
		MoveGenerator ai = new MoveGenerator(this.currentTurn, this.rules, this.tableRules);
		// Search snapshot: each entry shares its seat's values array, and rank holds the finishing
		// place when out, -1 when passed, else 0.
		Card[] states = new Card[this.players.length];
		for (int i = 0; i < this.players.length; i++) {
			states[i] = new Card();
			states[i].cards = this.players[i].values;
			states[i].rank = (byte) (this.players[i].priority > 0 ? this.players[i].priority
					: (this.players[i].passed ? (byte) -1 : (byte) 0));
		}
		// Element 1 of the returned vector holds the chosen cards; null or empty means pass.
		Vector result = ai.findBestMove((byte) 0, new CardGroup(states, this.lastPlayed, this.currentTurn,
				this.leaderIndex));
		long elapsed;
		// Pads the turn to aiDelayMs: with the default 1000, a 300 ms search sleeps another 700
		// ms.
		if ((elapsed = System.currentTimeMillis() - startTime) < CardGameCanvas.aiDelayMs) {
			try {
				Thread.sleep(CardGameCanvas.aiDelayMs - elapsed);
			} catch (InterruptedException ie) {
			}
		}
		if (result.elementAt(1) != null && !((ByteData) result.elementAt(1)).isEmpty()) {
			this.playCards(this.currentTurn, ((ByteData) result.elementAt(1)).data);
			return;
		}
		// Only mode 2 sends the pass here, while playCards sends plays itself whenever gameMode is
		// not 0.
		if (this.gameMode == 2) {
			this.sendAction(0, -1, new byte[] { this.currentTurn });
		}
		this.passTurn(this.currentTurn);
	}

	/**
	 * Ends the run loop and releases images and sound; the run loop closes links after it leaves.
	 */
	public final void stopGame() {
		this.quitting = true;
		Images.clearCache();
		if (this.scoreTracker != null) {
			this.scoreTracker.close();
		}
	}

	/**
	 * Key handling per screenState.
	 */
	protected final void keyPressed(int i) {
		// Left soft key moves to state 5 and starts a GameLoader thread; right soft key returns to
		// the main menu.
		if (this.screenState == 4) {
			if (i == UiConfig.keySoftLeft) {
				this.setState(5);
				new GameLoader(this, this).start();
				return;
			}
			if (i == UiConfig.keySoftRight) {
				this.setState(0);
				return;
			}
		} else if (this.screenState == 5) {
			// Right soft key cancels the device search.
			if (i == UiConfig.keySoftRight && this.host != null) {
				((DeviceSearcher) this.host).cancelSearch();
				return;
			}
		} else if (this.screenState == 51) {
			this.handleOverlayKey(i);
			return;
		} else if (this.screenState == 52) {
			// Answers a thread waiting on pauseLock. The left soft key sets fillWithCpu, the right
			// soft key clears it, and then all waiters wake.
			if (i == UiConfig.keySoftLeft) {
				this.fillWithCpu = true;
				synchronized (this.pauseLock) {
					this.pauseLock.notifyAll();
				}
				return;
			}
			if (i == UiConfig.keySoftRight) {
				this.fillWithCpu = false;
				synchronized (this.pauseLock) {
					this.pauseLock.notifyAll();
				}
				return;
			}
		} else if (this.screenState == 6) {
			// Right soft key stops the server.
			if (i == UiConfig.keySoftRight && this.host != null) {
				((BluetoothServer) this.host).stop();
				return;
			}
		} else {
			if (this.screenState == 0) {
				// On the main menu, keys 7 and 9 lower and raise RummyScorer.SUIT_COUNT within 2
				// to 4, so at 4 pressing 9 changes nothing; the key then also reaches the menu.
				if (i == Canvas.KEY_NUM7) {
					if (RummyScorer.SUIT_COUNT > 2) {
						RummyScorer.SUIT_COUNT -= 1;
					}
				} else {
					if (i == Canvas.KEY_NUM9) {
						if (RummyScorer.SUIT_COUNT < 4) {
							RummyScorer.SUIT_COUNT += 1;
						}
					}
				}
				this.handleMainMenuKey(i);
				return;
			}
			if (this.screenState == 1) {
				this.handleGamePlayKey(i);
				return;
			}
			if (this.screenState == 2) {
				this.handlePauseKey(i);
				return;
			}
			if (this.screenState == 7) {
				// Left soft key starts the next deal, but only on the dealing device and, in
				// networked modes, once every other seat is ready.
				if (i == UiConfig.keySoftLeft) {
					byte activePlayer = 0;
					for (byte j = 0; j < this.players.length; j++) {
						if (this.players[j].priority == 1) {
							activePlayer = j;
							break;
						}
					}
					if (activePlayer == this.humanIndex || this.gameMode == 0
							|| (this.gameMode == 2 && this.players[activePlayer].computer)) {
						boolean allReady = true;
						if (this.gameMode != 0) {
							for (int i2 = 0; i2 < this.players.length; i2++) {
								if (i2 != this.humanIndex && !this.players[i2].ready) {
									allReady = false;
									break;
								}
							}
						}
						if (allReady) {
							int i3;
							for (i3 = 0; i3 < this.players.length; i3++) {
								// Hands are cleared with reset(false), the deck is shuffled and
								// the counts zeroed; the run loop then deals from state 8.
								this.players[i3].reset(false);
							}
							RummyScorer.shuffleDeck();
							this.dealtCounts = new byte[this.players.length];
							for (i3 = 0; i3 < this.dealtCounts.length; i3++) {
								this.dealtCounts[i3] = 0;
							}
							this.dealCount = 0;
							if (this.roomConfig.soundLevel > 0) {
								SoundManager.getInstance().stopMusic();
							}
							this.screenState = 8;
						}
					}
				} else if (i == UiConfig.keySoftRight) {
					this.showPauseMenu();
				} else if (i == Canvas.KEY_POUND) {
					this.showScoreBoard = !this.showScoreBoard;
				} else if (i == Canvas.KEY_STAR) {
					this.showScoreDeltas = !this.showScoreDeltas;
				}
				this.repaint();
				return;
			}
			// Any key on the round result moves to the waiting state, sends action 8 with the
			// local seat and marks it ready.
			if (this.screenState == 10) {
				this.dealCount = 0;
				this.screenState = 7;
				this.sendAction(8, -1, new byte[] { this.humanIndex });
				this.players[this.humanIndex].ready = true;
				this.repaint();
				return;
			}
			if (this.screenState == 11) {
				// Left soft key starts a new game: reset(true) on each seat, then the waiting
				// state.
				if (i == UiConfig.keySoftLeft) {
					for (int j = 0; j < this.players.length; j++) {
						this.players[j].reset(true);
					}
					this.dealCount = 0;
					this.screenState = 7;
					this.sendAction(8, -1, new byte[] { this.humanIndex });
					this.repaint();
				} else if (i == UiConfig.keySoftRight) {
					if (this.gameMode != 0) {
						this.sendAction(127, -1, new byte[] { this.humanIndex });
						for (int k = 0; k < this.connections.length; k++) {
							this.connections[k].close();
						}
					}
					this.screenState = 0;
					if (this.roomConfig.soundLevel > 0) {
						SoundManager.getInstance().stopMusic();
					}
					this.repaint();
				}
				return;
			}
			if (this.screenState == 12) {
				this.handleOptionsKey(i);
			} else if (this.screenState == 14) {
				// Right soft key returns to the saved state, and music stops when that state is
				// the main menu.
				if (i == UiConfig.keySoftRight) {
					this.screenState = ((Byte) this.screenStack.pop()).byteValue();
					if (this.screenState == 0 && this.roomConfig.soundLevel > 0) {
						SoundManager.getInstance().stopMusic();
					}
					this.repaint();
				}
			} else if (this.screenState == 15) {
				if (i == UiConfig.keySoftRight) {
					this.screenState = ((Byte) this.screenStack.pop()).byteValue();
					if (this.screenState == 0 && this.roomConfig.soundLevel > 0) {
						SoundManager.getInstance().stopMusic();
					}
					this.repaint();
				}
			} else if (this.screenState == 16) {
				// Any key leaves state 16 for the round result.
				this.screenState = 10;
				this.repaint();
			} else if (this.screenState == 17) {
				this.screenState = 1;
				this.repaint();
			} else if (this.screenState == 19) {
				this.handleInfoKey(i);
			} else if (this.screenState == 20) {
				this.handleHelpKey(i);
			} else if (this.screenState == 21) {
				this.handleSettingsKey(i);
			}
		}
	}

	/**
	 * Held keys repeat menu and cursor moves.
	 */
	protected final void keyRepeated(int i) {
		// Held keys repeat UP and DOWN on menus and LEFT and RIGHT for the cursor in play; in play
		// only the bottom strip, two large card heights tall, is repainted.
		super.keyRepeated(i);
		if (this.screenState == 0) {
			int tmp;
			if ((tmp = this.getGameAction(i)) == Canvas.UP) {
				this.mainMenu.selectPrevious();
			} else if (tmp == Canvas.DOWN) {
				this.mainMenu.selectNext();
			}
			this.repaint();
		} else if (this.screenState == 1) {
			int tmp;
			if ((tmp = this.getGameAction(i)) == Canvas.LEFT) {
				// With 5 cards, LEFT at 0 wraps to 4, and RIGHT at 4 wraps to 0.
				if (this.cursor > 0) {
					this.cursor = (byte) (this.cursor - 1);
				} else {
					this.cursor = (byte) (this.players[this.humanIndex].countFilled() - 1);
				}
			} else if (tmp == Canvas.RIGHT) {
				if (this.cursor < this.players[this.humanIndex].countFilled() - 1) {
					this.cursor = (byte) (this.cursor + 1);
				} else {
					this.cursor = 0;
				}
			}
			this.repaint(0, this.screenHeight - (Layout.largeCardHeight << 1), this.screenWidth,
					Layout.largeCardHeight << 1);
		} else if (this.screenState == 12) {
			this.handleOptionsKey(i);
		} else if (this.screenState == 2) {
			this.handlePauseKey(i);
		} else if (this.screenState == 19) {
			this.handleInfoKey(i);
		} else if (this.screenState == 20) {
			this.handleHelpKey(i);
		}
	}

	/**
	 * Left soft key or FIRE activates the selected entry; right soft key exits the MIDlet.
	 */
	private void handleMainMenuKey(int key) {
		if (key == UiConfig.keySoftLeft) {
			this.mainMenu.activate();
		} else if (key == UiConfig.keySoftRight) {
			this.quitting = true;
			this.midlet.exit();
		} else {
			int tmp;
			if ((tmp = this.getGameAction(key)) == Canvas.UP) {
				this.mainMenu.selectPrevious();
			} else if (tmp == Canvas.DOWN) {
				this.mainMenu.selectNext();
			} else if (tmp == Canvas.FIRE) {
				this.mainMenu.activate();
			}
		}
		this.repaint();
	}

	private void handlePauseKey(int key) {
		if (key == UiConfig.keySoftLeft) {
			this.gameMenu.activate();
		} else if (key == UiConfig.keySoftRight) {
			// Right soft key returns to the main menu and, in networked modes, tells the others
			// with action 127.
			this.screenState = 0;
			if (this.roomConfig.soundLevel > 0) {
				SoundManager.getInstance().stopMusic();
			}
			if (this.gameMode != 0) {
				this.sendAction(127, -1, new byte[] { this.humanIndex });
			}
		} else {
			int tmp;
			if ((tmp = this.getGameAction(key)) == Canvas.UP) {
				this.gameMenu.selectPrevious();
			} else if (tmp == Canvas.DOWN) {
				this.gameMenu.selectNext();
			} else if (tmp == Canvas.FIRE) {
				this.gameMenu.activate();
			}
		}
		this.repaint();
	}

	/**
	 * Play keys. The left soft key plays or passes, and only when it is the local turn and the
	 * hand is not empty.
	 */
	private void handleGamePlayKey(int key) {
		int i;
		if (key == UiConfig.keySoftLeft) {
			if (this.players[this.humanIndex].countFilled() > 0 && this.humanIndex == this.currentTurn) {
				byte[] selectedCards;
				// An empty selection is ignored when the local seat leads or the table is empty,
				// since a lead must put down cards.
				if ((selectedCards = this.players[this.humanIndex].getSelected()).length == 0
						&& (this.humanIndex == this.leaderIndex || this.lastPlayed == null)) {
					return;
				}
				boolean isValidCombo = RummyScorer.isValidCombo(this.players[this.humanIndex].getSelected(),
						this.players[this.humanIndex].values[0], this.tableRules.sameColor);
				// Any other empty selection passes, sent as action 0 in networked modes.
				if (selectedCards.length == 0) {
					this.passTurn(this.humanIndex);
					if (this.gameMode != 0) {
						this.sendAction(0, -1, new byte[] { this.humanIndex });
					}
				} else if ((this.currentTurn == this.leaderIndex && isValidCombo)
						|| (isValidCombo && RummyScorer.canBeatPrevious(this.lastPlayed,
								this.players[this.humanIndex].getSelected(), this.tableRules))) {
					// Reached only with a valid combination that either leads or beats lastPlayed;
					// otherwise the key does nothing. The cursor returns to 0 while cards remain.
					this.playCards(this.humanIndex, selectedCards);
					if (this.players[this.humanIndex].countFilled() > 0) {
						this.cursor = 0;
					}
				}
			}
		} else if (key == UiConfig.keySoftRight) {
			this.showPauseMenu();
		} else if (key == Canvas.KEY_POUND) {
			this.showScoreBoard = !this.showScoreBoard;
		} else if (key == Canvas.KEY_STAR) {
			this.showScoreDeltas = !this.showScoreDeltas;
		} else if (key == Canvas.KEY_NUM0) {
			this.showPlayerNames = !this.showPlayerNames;
		} else if (key == Canvas.KEY_NUM3) {
			// Key 3 sends action 254 with no data, only while another seat is to move.
			if (this.currentTurn != this.humanIndex) {
				this.sendAction(254, -1, null);
			}
		} else if (key == Canvas.KEY_NUM7) {
			// Keys 7 and 9 lower or raise MinimaxSearch.MAX_DEPTH by one per press.
			MinimaxSearch.MAX_DEPTH--;
		} else if (key == Canvas.KEY_NUM9) {
			MinimaxSearch.MAX_DEPTH++;
		} else if (this.players[this.humanIndex].countFilled() > 0) {
			if ((i = this.getGameAction(key)) == Canvas.LEFT) {
				if (this.cursor > 0) {
					this.cursor = (byte) (this.cursor - 1);
				} else {
					this.cursor = (byte) (this.players[this.humanIndex].countFilled() - 1);
				}
			} else if (i == Canvas.RIGHT) {
				if (this.cursor < this.players[this.humanIndex].countFilled() - 1) {
					this.cursor = (byte) (this.cursor + 1);
				} else {
					this.cursor = 0;
				}
			} else if (i == Canvas.DOWN) {
				// DOWN clears every selection among the filled slots.
				for (int k = this.players[this.humanIndex].countFilled(); --k >= 0;) {
					if (this.players[this.humanIndex].selected[k]) {
						this.players[this.humanIndex].selected[k] = false;
					}
				}
			} else if (i == Canvas.UP) {
				// UP moves the cursor to the first selected card when canPlayOn accepts the hand
				// against lastPlayed.
				if (RummyScorer.canPlayOn(this.lastPlayed, this.players[this.humanIndex], this.tableRules)) {
					for (int l = 0; l < this.players[this.humanIndex].selected.length; l++) {
						if (this.players[this.humanIndex].selected[l]) {
							this.cursor = (byte) l;
							break;
						}
					}
				}
			} else if (i == Canvas.FIRE) {
				// FIRE toggles the card under the cursor.
				this.players[this.humanIndex].selected[this.cursor] = !this.players[this.humanIndex].selected[this.cursor];
			}
		}
		this.repaint();
	}

	/**
	 * Passes keys to the overlay while it is open and drops it once it reports finished; the
	 * screen state is not changed here.
	 */
	private void handleOverlayKey(int key) {
		if (this.overlay != null) {
			this.overlay.handleKey(key);
			if (this.overlay.finished) {
				this.overlay = null;
			} else {
				this.repaint();
				return;
			}
		}
	}

	/**
	 * Right soft key leaves options: the menu is dropped, the saved state popped, and the sound
	 * level applied, creating or updating the ScoreTracker while it is above 0.
	 */
	private void handleOptionsKey(int key) {
		if (key == UiConfig.keySoftLeft) {
			this.optionsMenu.activate();
		} else if (key == UiConfig.keySoftRight) {
			this.optionsMenu = null;
			this.screenState = ((Byte) this.screenStack.pop()).byteValue();
			if (this.roomConfig.soundLevel > 0) {
				if (this.scoreTracker == null) {
					this.scoreTracker = new ScoreTracker(this.roomConfig.soundLevel);
				} else {
					this.scoreTracker.setVolume(this.roomConfig.soundLevel);
				}
				SoundManager.getInstance().setVolume(this.roomConfig.soundLevel);
				if (this.screenState == 0) {
					SoundManager.getInstance().stopMusic();
				}
			} else {
				// Music that sound on had started stops with the volume at 0.
				if (this.scoreTracker != null) {
					SoundManager.getInstance().stopMusic();
				}
				this.scoreTracker = null;
			}
		} else {
			int tmp;
			if ((tmp = this.getGameAction(key)) == Canvas.UP) {
				this.optionsMenu.selectPrevious();
			} else if (tmp == Canvas.DOWN) {
				this.optionsMenu.selectNext();
			} else if (tmp == Canvas.FIRE) {
				this.optionsMenu.activate();
			}
		}
		this.repaint();
	}

	/**
	 * Once a panel reports finished it is dropped, so paint builds a fresh one the next time that
	 * state shows; the info and help handlers follow the same pattern.
	 */
	private void handleSettingsKey(int key) {
		if (this.settingsPanel != null) {
			this.settingsPanel.handleKey(key);
			if (this.settingsPanel.finished) {
				this.settingsPanel = null;
			}
		}
		this.repaint();
	}

	private void handleInfoKey(int key) {
		if (this.infoPanel != null) {
			this.infoPanel.handleKey(key);
			if (this.infoPanel.finished) {
				this.infoPanel = null;
			}
		}
		this.repaint();
	}

	private void handleHelpKey(int key) {
		if (this.helpPanel != null) {
			this.helpPanel.handleKey(key);
			if (this.helpPanel.finished) {
				this.helpPanel = null;
			}
		}
		this.repaint();
	}

	/**
	 * Draws the play screen: the table, the opponents, the table cards, and then the local hand
	 * along the bottom edge.
	 */
	private void drawTable(Graphics graphics) {
		int numCards;
		int cardsWidth;
		this.drawTableCenter(graphics);
		this.drawAllPlayers(graphics, false, false);
		this.drawLastPlayed(graphics);
		if ((numCards = this.players[this.humanIndex].countFilled()) != 0) {
			// With 5 cards and spacing 12, the hand is 48 pixels plus one card width wide,
			// centred.
			cardsWidth = (numCards - 1) * Layout.cardSpacing + Layout.cardWidth;
			int xPos = this.screenWidth - cardsWidth >> 1;
			for (int i = 0; i < numCards; i++) {
				// The card under the cursor is outlined yellow (0xFFFF00), only on the local turn;
				// other cards are white.
				CardPainter.drawCard(this.players[this.humanIndex].values[i], graphics, xPos
						+ i * Layout.cardSpacing, this.screenHeight - Layout.cardHeight, this.cursor == i
						&& this.currentTurn == this.humanIndex ? 16776960 : 16777215,
						this.players[this.humanIndex].selected[i], CardGameCanvas.handCardSize,
						i == numCards - 1);
			}

			// A passed hand gets a half-tinted green shade and the pass icon; otherwise the turn
			// icon or, failing that, the leader icon is drawn.
			if (this.players[this.humanIndex].passed) {
				Image shade;
				Graphics shadeGraphics;
				(shadeGraphics = (shade = Image.createImage(cardsWidth,
						Layout.cardHeight)).getGraphics()).setColor(32768);
				shadeGraphics.fillRect(0, 0, cardsWidth, shade.getHeight());
				ImageUtil.drawTinted(graphics, shade, xPos, this.screenHeight
						- shade.getHeight(), 128);
				CardPainter.drawPassIcon(graphics, this.centerX
						- 11, this.screenHeight - 23);
			} else if (this.currentTurn == this.humanIndex) {
				CardPainter.drawTurnIcon(graphics, this.centerX
						- 11, this.screenHeight - 23);
			} else if (this.leaderIndex == this.humanIndex) {
				CardPainter.drawLeaderIcon(graphics, this.centerX
						- 11, this.screenHeight - 23);
			}
			// The local name sits on a green strip at the bottom centre.
			if (this.showPlayerNames) {
				graphics.setFont(FontCache.getInstance().getFont());
				int nameWidth = FontCache.getInstance().stringWidth(
						this.players[this.humanIndex].name,
						FontCache.getInstance().getFont());
				graphics.setColor(32768);
				graphics.fillRect(this.centerX - (nameWidth >> 1), this.screenHeight
						- FontCache.getInstance().getFont().getHeight(), nameWidth,
						FontCache.getInstance().getFont().getHeight());
				graphics.setColor(16777215);
				graphics.drawString(this.players[this.humanIndex].name, this.centerX
						- (nameWidth >> 1), this.screenHeight
						- FontCache.getInstance().getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Lists each name with score over targetScore in a tinted panel four rows tall below a
	 * 19-pixel title band. Subtraction binds before the shift, so y = (screenHeight - height -
	 * cardHeight) / 2 centres it above the local hand.
	 */
	private void drawScoreBoard(Graphics graphics) {
		int lineHeight = FontCache.getInstance().getFont().getHeight() + 4;
		int width = this.screenWidth;
		int height = 19 + (lineHeight << 2);
		int x = this.screenWidth - width >> 1;
		int y = this.screenHeight - height - Layout.cardHeight >> 1;
		Image image;
		Graphics imageGraphics;
		(imageGraphics = (image = Image.createImage(width, height)).getGraphics()).setFont(
				FontCache.getInstance().getFont());
		imageGraphics.setColor(255);
		imageGraphics.fillRect(0, 0, width, height);
		ImageUtil.drawTinted(graphics, image, x, y, 128);
		TextDrawer.drawLabelWide(graphics, x + (width >> 1) - 32, y + 2);
		graphics.setColor(16711680);
		graphics.drawLine(x, y + 19, x + width, y + 19);
		graphics.setColor(10197401);
		graphics.drawRect(x, y, width - 1, height);
		graphics.setColor(16776960);
		graphics.setFont(FontCache.getInstance().getFont());
		for (int i = 0; i < this.players.length; i++) {
			graphics.drawString(this.players[i].name, x + 2, y + 19 + lineHeight
					* i + 2, Graphics.TOP | Graphics.LEFT);
			String str = new StringBuffer().append(String.valueOf(this.players[i].score)).append("/")
					.append(String.valueOf(this.roomConfig.targetScore)).toString();
			graphics.drawString(str, x + width
					- FontCache.getInstance().stringWidth(str, graphics.getFont()) - 2, y + 19 + lineHeight
					* i + 2, Graphics.TOP | Graphics.LEFT);
		}

	}

	/**
	 * Lists each seat's change this round, with a plus sign for 0 or more; on the round result
	 * screen it adds badges.
	 */
	private void drawScoreDeltas(Graphics graphics) {
		int lineHeight = FontCache.getInstance().getFont().getHeight() + 4;
		int width = this.screenWidth;
		int height = 18 + (lineHeight << 2);
		int x = this.screenWidth - width >> 1;
		int y = this.screenHeight - height - Layout.cardHeight >> 1;
		Image image;
		Graphics imageGraphics;
		(imageGraphics = (image = Image.createImage(width, height)).getGraphics()).setColor(255);
		imageGraphics.fillRect(0, 0, width, height);
		ImageUtil.drawTinted(graphics, image, x, y, 128);
		graphics.drawRegion(Images.getMenu(), 0, 159, 74, 13, 0, x + (width >> 1) - 37, y + 2,
				Graphics.TOP | Graphics.LEFT);
		graphics.setColor(16711680);
		graphics.drawLine(x, y + 18, x + width, y + 18);
		graphics.setColor(10197401);
		graphics.drawRect(x, y, width - 1, height);
		graphics.setColor(16776960);
		graphics.setFont(FontCache.getInstance().getFont());
		for (int i = 0; i < this.players.length; i++) {
			graphics.drawString(this.players[i].name, x + 2, y + 18 + lineHeight
					* i + 2, Graphics.TOP | Graphics.LEFT);
			String str;
			if (this.players[i].roundScore >= 0) {
				str = new StringBuffer().append("+").append(
						String.valueOf(this.players[i].roundScore)).toString();
			} else {
				str = String.valueOf(this.players[i].roundScore);
			}
			graphics.drawString(str, x + width
					- FontCache.getInstance().stringWidth(str, graphics.getFont())
					- 2, y + 18 + lineHeight * i + 2, Graphics.TOP | Graphics.LEFT);
			if (this.screenState == 10) {
				// Badges are drawn right to left, left of the score delta
				int playerId = this.players[i].id;
				int iconX = x + width
						- FontCache.getInstance().stringWidth(str, graphics.getFont()) - 2;
				int iconY = y + 18 + lineHeight * i + (lineHeight - 13 >> 1);
				Image badges = Images.getThui();
				iconX -= 3;
				if (this.players[playerId].heldHeartTwo) {
					iconX -= 10;
					graphics.drawRegion(badges, 0, 13, 9, 13, 0, iconX, iconY,
							Graphics.TOP | Graphics.LEFT);
				}
				if (this.players[playerId].heldDiamondTwo) {
					iconX -= 10;
					graphics.drawRegion(badges, 9, 13, 9, 13, 0, iconX, iconY,
							Graphics.TOP | Graphics.LEFT);
				}
				if (this.players[playerId].heldClubTwo) {
					iconX -= 12;
					graphics.drawRegion(badges, 18, 13, 11, 13, 0, iconX, iconY,
							Graphics.TOP | Graphics.LEFT);
				}
				if (this.players[playerId].heldSpadeTwo) {
					iconX -= 12;
					graphics.drawRegion(badges, 29, 13, 11, 13, 0, iconX, iconY,
							Graphics.TOP | Graphics.LEFT);
				}
				if (this.players[playerId].heldThreePairs) {
					iconX -= 10;
					graphics.drawRegion(badges, 22, 0, 9, 13, 0, iconX, iconY,
							Graphics.TOP | Graphics.LEFT);
				}
				if (this.players[playerId].heldFourPairs) {
					iconX -= 11;
					graphics.drawRegion(badges, 30, 0, 10, 13, 0, iconX, iconY,
							Graphics.TOP | Graphics.LEFT);
				}
				if (this.players[playerId].heldFourOfKind) {
					iconX -= 10;
					graphics.drawRegion(badges, 13, 0, 9, 13, 0, iconX, iconY,
							Graphics.TOP | Graphics.LEFT);
				}
				// This badge shows when the seat's last slot is still filled, so it still holds a
				// full hand.
				if (this.players[playerId].values[RummyScorer.RANK_COUNT - 1] != 127) {
					iconX -= 14;
					graphics.drawRegion(badges, 0, 0, 13, 13, 0, iconX, iconY,
							Graphics.TOP | Graphics.LEFT);
				}
			}
		}

	}

	/**
	 * Draws the table cards centred; fewer than 7 fit in one row.
	 */
	private void drawLastPlayed(Graphics graphics) {
		int cardWidth = Layout.cardWidth;
		int cardHeight = Layout.cardHeight;
		if (this.lastPlayed != null) {
			if (this.lastPlayed.length < 7) {
				int width = (this.lastPlayed.length - 1) * Layout.cardSpacing + cardWidth;
				int x = this.screenWidth - width >> 1;
				for (int i = 0; i < this.lastPlayed.length; i++) {
					CardPainter.drawCard(this.lastPlayed[i], graphics, i
							* Layout.cardSpacing + x, this.centerY - (cardHeight
							>> 1), 16777215, false, CardGameCanvas.tableCardSize,
							i == this.lastPlayed.length - 1);
				}
				return;
			}
			// Long combinations are split into two rows
			int half = this.lastPlayed.length >> 1;
			int width = (half - 1) * Layout.cardSpacing + cardWidth;
			int x = this.screenWidth - width >> 1;
			for (int i = 0; i < half; i++) {
				CardPainter.drawCard(this.lastPlayed[i], graphics, i * Layout.cardSpacing
						+ x, this.centerY - (cardHeight >> 1), 16777215, true,
						CardGameCanvas.tableCardSize, i == this.lastPlayed.length - 1);
			}

			width = (this.lastPlayed.length - half - 1) * Layout.cardSpacing + cardWidth;
			x = this.screenWidth - width >> 1;
			for (int i = half; i < this.lastPlayed.length; i++) {
				CardPainter.drawCard(this.lastPlayed[i], graphics, (i - half)
						* Layout.cardSpacing + x, this.centerY - (cardHeight
						>> 1), 16777215, false, CardGameCanvas.tableCardSize,
						i == this.lastPlayed.length - 1);
			}
		}
	}

	/**
	 * The background is centred, and during dealing a card back marks the deck in the middle.
	 */
	private void drawTableCenter(Graphics graphics) {
		Image image = Images.getBackground();
		graphics.drawImage(image, this.centerX - (image.getWidth() >> 1), this.centerY
				- (image.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
		if (this.screenState == 18 || this.screenState == 8) {
			CardPainter.drawCardBack(graphics, this.centerX - (Layout.cardWidth
					>> 1), this.centerY - (Layout.cardHeight >> 1));
		}
	}

	private void drawAllPlayers(Graphics graphics, boolean cardsBack, boolean revealCards) {
		// While dealing, cardsBack is set and counts come from dealtCounts, so rows grow as cards
		// land; otherwise countFilled is used. Only 2, 3 or 4 seats are drawn.
		switch (this.players.length) {
			case 2:
				this.drawTopPlayer(graphics, cardsBack ? dealtCounts[this.oppositeSeat()]
						: players[this.oppositeSeat()].countFilled(), cardsBack, revealCards);
				break;
			case 3:
				this.drawLeftPlayer(graphics, cardsBack ? dealtCounts[this.leftSeat()] : this.players[this.leftSeat()].countFilled(),
						cardsBack, revealCards);
				this.drawRightPlayer(graphics, cardsBack ? dealtCounts[this.rightSeat()]
						: players[this.rightSeat()].countFilled(), cardsBack, revealCards);
				break;
			case 4:
				this.drawLeftPlayer(graphics, cardsBack ? dealtCounts[this.leftSeat()]
						: players[this.leftSeat()].countFilled(), cardsBack, revealCards);
				this.drawTopPlayer(graphics, cardsBack ? dealtCounts[this.oppositeSeat()]
						: players[this.oppositeSeat()].countFilled(), cardsBack, revealCards);
				this.drawRightPlayer(graphics, cardsBack ? dealtCounts[this.rightSeat()]
						: players[this.rightSeat()].countFilled(), cardsBack, revealCards);
				break;
			default:
				break;
		}
	}

	/**
	 * Places the flying card on the deck and sets its step toward slot cardIndex of the seat's
	 * row; a seat that matches no side keeps the target (0, 0).
	 */
	private void computeAnimation(int playerIndex, int cardIndex) {
		int width = Layout.cardWidth;
		int height = Layout.smallCardHeight;
		int startX = this.centerX - (width >> 1);
		int startY = this.centerY - (height >> 1);
		this.animX = startX;
		this.animY = startY;
		int targetX = 0;
		int targetY = 0;
		if (playerIndex == this.humanIndex) {
			// Rows are laid out for a full hand of RANK_COUNT cards, so each slot has a fixed
			// place while cards arrive.
			int totalWidth = (RummyScorer.RANK_COUNT - 1) * Layout.smallCardSpacing + width;
			targetX = (this.screenWidth - totalWidth >> 1) + cardIndex * Layout.smallCardSpacing;
			targetY = this.screenHeight - height;
		} else if (this.players.length > 2 && playerIndex == this.leftSeat()) {
			int totalHeight = (RummyScorer.RANK_COUNT - 1) * Layout.smallCardSpacing + height;
			targetY = (this.screenHeight - height - totalHeight >> 1) + cardIndex
					* Layout.smallCardSpacing;
			targetX = 0;
		} else if ((this.players.length == 2 || this.players.length == 4)
				&& playerIndex == this.oppositeSeat()) {
			int totalWidth = (RummyScorer.RANK_COUNT - 1) * Layout.smallCardSpacing + width;
			targetX = (this.screenWidth - totalWidth >> 1) + cardIndex * Layout.smallCardSpacing;
			targetY = 0;
		} else if (this.players.length > 2 && playerIndex == this.rightSeat()) {
			int totalHeight = (RummyScorer.RANK_COUNT - 1) * Layout.smallCardSpacing + height;
			targetY = (this.screenHeight - height - totalHeight >> 1) + cardIndex
					* Layout.smallCardSpacing;
			targetX = this.screenWidth - width;
		}
		// Arithmetic shift divides by 4 rounding down: going from 100 to 20, the step is -80 >> 2
		// = -20.
		this.stepX = targetX - startX >> 2;
		this.stepY = targetY - startY >> 2;
	}

	/**
	 * Seat drawn at the top: the other seat with 2 seats, the seat two places on with 4, and -1
	 * otherwise.
	 */
	private byte oppositeSeat() {
		if (this.players.length == 2) {
			return (byte) (1 - this.humanIndex);
		}
		if (this.players.length == 4) {
			if (this.humanIndex == 0) {
				return 2;
			}
			if (this.humanIndex == 1) {
				return 3;
			}
			if (this.humanIndex == 2) {
				return 0;
			}
			if (this.humanIndex == 3) {
				return 1;
			}
		}
		return -1;
	}

	/**
	 * Seat drawn on the left: with clockwise set it is the next seat (humanIndex + 1 mod count),
	 * otherwise the previous one; -1 for other seat counts.
	 */
	private byte leftSeat() {
		if (this.players.length == 3) {
			if (this.humanIndex == 0) {
				return (byte) (this.tableRules.clockwise ? 1 : 2);
			}
			if (this.humanIndex == 1) {
				return (byte) (this.tableRules.clockwise ? 2 : 0);
			}
			if (this.humanIndex == 2) {
				return (byte) (this.tableRules.clockwise ? 0 : 1);
			}
		} else if (this.players.length == 4) {
			if (this.humanIndex == 0) {
				return (byte) (this.tableRules.clockwise ? 1 : 3);
			}
			if (this.humanIndex == 1) {
				return (byte) (this.tableRules.clockwise ? 2 : 0);
			}
			if (this.humanIndex == 2) {
				return (byte) (this.tableRules.clockwise ? 3 : 1);
			}
			if (this.humanIndex == 3) {
				return (byte) (this.tableRules.clockwise ? 0 : 2);
			}
		}
		return -1;
	}

	/**
	 * Mirror of leftSeat: with 4 seats and clockwise set, seat 0 has seat 3 on the right and seat
	 * 1 on the left.
	 */
	private byte rightSeat() {
		if (this.players.length == 3) {
			if (this.humanIndex == 0) {
				return (byte) (this.tableRules.clockwise ? 2 : 1);
			}
			if (this.humanIndex == 1) {
				return (byte) (this.tableRules.clockwise ? 0 : 2);
			}
			if (this.humanIndex == 2) {
				return (byte) (this.tableRules.clockwise ? 1 : 0);
			}
		} else if (this.players.length == 4) {
			if (this.humanIndex == 0) {
				return (byte) (this.tableRules.clockwise ? 3 : 1);
			}
			if (this.humanIndex == 1) {
				return (byte) (this.tableRules.clockwise ? 0 : 2);
			}
			if (this.humanIndex == 2) {
				return (byte) (this.tableRules.clockwise ? 1 : 3);
			}
			if (this.humanIndex == 3) {
				return (byte) (this.tableRules.clockwise ? 2 : 0);
			}
		}
		return -1;
	}

	/**
	 * Top row shows backs, or faces when revealCards is set; while dealing its width is that of a
	 * full hand, so cards land in fixed places.
	 */
	private void drawTopPlayer(Graphics graphics, int cardCount, boolean cardsBack,
			boolean revealCards) {
		int cardsWidth = ((cardsBack ? (int) RummyScorer.RANK_COUNT : cardCount) - 1) * Layout.smallCardSpacing + Layout.smallCardWidth;
		int xPos = this.screenWidth - cardsWidth >> 1;
		if (revealCards) {
			byte playerIndex = this.oppositeSeat();
			// Revealed hands paint selected cards green (0x00FF00).
			for (int i = 0; i < cardCount; i++) {
				CardPainter.drawCard(this.players[playerIndex].values[i], graphics, xPos + i
						* Layout.smallCardSpacing, 0, this.players[playerIndex].selected[i] ? 65280 : 16777215, false,
						CardGameCanvas.otherHandCardSize, i == cardCount - 1);
			}
		} else {
			for (int j = 0; j < cardCount; j++) {
				CardPainter.drawCardBack(graphics, xPos + j * Layout.smallCardSpacing, 0);
			}
		}
		// Pass, turn and leader markers and the name show only in play and not while dealing.
		if (!cardsBack && screenState == 1) {
			byte playerIndex = this.oppositeSeat();
			if (this.players[playerIndex].passed) {
				Image shade;
				Graphics shadeGraphics;
				(shadeGraphics = (shade = Image.createImage(cardsWidth,
						Layout.smallCardHeight)).getGraphics()).setColor(32768);
				shadeGraphics.fillRect(0, 0, cardsWidth, shade.getHeight());
				ImageUtil.drawTinted(graphics, shade, xPos, 0, 128);
				CardPainter.drawPassIcon(graphics, this.centerX
						- 11, (Layout.smallCardHeight >> 1) - 11);
			} else if (this.currentTurn == playerIndex) {
				CardPainter.drawTurnIcon(graphics, this.centerX - 11, (Layout.smallCardHeight >> 1)
						- 10);
			} else if (this.leaderIndex == playerIndex) {
				CardPainter.drawLeaderIcon(graphics, this.centerX - 11, (Layout.smallCardHeight >> 1)
						- 12);
			}
			if (this.showPlayerNames) {
				graphics.setFont(FontCache.getInstance().getFont());
				int stringWidth = FontCache.getInstance().stringWidth(
						this.players[playerIndex].name,
						FontCache.getInstance().getFont());
				graphics.setColor(32768);
				graphics.fillRect(this.centerX - (stringWidth >> 1), 0, stringWidth,
						FontCache.getInstance().getFont().getHeight());
				graphics.setColor(16777215);
				graphics.drawString(this.players[playerIndex].name, this.centerX
						- (stringWidth >> 1), 0, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Left column. With 3 seats it starts at y = 1; otherwise it is centred in the area above the
	 * local hand, offset by one small card height.
	 */
	private void drawLeftPlayer(Graphics graphics, int cardCount, boolean cardsBack,
			boolean revealCards) {
		int cardsHeight = ((cardsBack ? (int) RummyScorer.RANK_COUNT : cardCount) - 1) * Layout.smallCardSpacing + Layout.smallCardHeight;
		// The conditional binds last, so with 4 seats yPos = (smallCardHeight + screenHeight -
		// cardHeight - cardsHeight) >> 1.
		int yPos = this.players.length == 3 ? 1 : Layout.smallCardHeight
				+ (this.screenHeight - Layout.cardHeight - cardsHeight) >> 1;
		if (revealCards) {
			byte playerIndex = this.leftSeat();
			for (int j = 0; j < cardCount; j++) {
				CardPainter.drawCard(this.players[playerIndex].values[j], graphics, 0, yPos
						+ j * Layout.smallCardSpacing, this.players[playerIndex].selected[j] ? 65280 : 16777215, false,
						CardGameCanvas.otherHandCardSize, j == cardCount - 1);
			}
		} else {
			for (int i = 0; i < cardCount; i++) {
				CardPainter.drawCardBack(graphics, 0, yPos + i * Layout.smallCardSpacing);
			}
		}
		if (!cardsBack && screenState == 1) {
			byte playerIndex = this.leftSeat();
			if (this.players[playerIndex].passed) {
				Image shade;
				Graphics shadeGraphics;
				(shadeGraphics = (shade = Image.createImage(Layout.smallCardWidth,
						cardsHeight)).getGraphics()).setColor(32768);
				shadeGraphics.fillRect(0, 0, shade.getWidth(), shade.getHeight());
				ImageUtil.drawTinted(graphics, shade, 0, yPos, 128);
				CardPainter.drawPassIcon(graphics, (Layout.smallCardWidth >> 1)
						- 11, yPos + (cardsHeight >> 1) - 11);
			} else if (this.currentTurn == playerIndex) {
				CardPainter.drawTurnIcon(graphics, (Layout.smallCardWidth >> 1)
						- 11, yPos + (cardsHeight - 10 >> 1));
			} else if (this.leaderIndex == playerIndex) {
				CardPainter.drawLeaderIcon(graphics, (Layout.smallCardWidth >> 1)
						- 11, yPos + (cardsHeight - 12 >> 1));
			}
			if (this.showPlayerNames) {
				int stringWidth = FontCache.getInstance().stringWidth(
						this.players[playerIndex].name,
						FontCache.getInstance().getFont());
				// The name is drawn through ImageUtil.drawText beside the column, centred along
				// its height by the absolute difference of the two lengths.
				ImageUtil.drawText(graphics, this.players[playerIndex].name, 0, yPos
						+ (Math.abs(cardsHeight - stringWidth) >> 1), 6);
			}
		}
	}

	/**
	 * Right column at the right edge, laid out like the left one.
	 */
	private void drawRightPlayer(Graphics graphics, int cardCount, boolean cardsBack,
			boolean revealCards) {
		int cardsHeight = ((cardsBack ? (int) RummyScorer.RANK_COUNT : cardCount) - 1) * Layout.smallCardSpacing + Layout.smallCardHeight;
		int yPos = this.players.length == 3 ? 1 : Layout.smallCardHeight
				+ (this.screenHeight - Layout.cardHeight - cardsHeight) >> 1;
		if (revealCards) {
			byte playerIndex = this.rightSeat();
			for (int j = 0; j < cardCount; j++) {
				CardPainter.drawCard(this.players[playerIndex].values[j], graphics, this.screenWidth
						- Layout.smallCardWidth, yPos + j * Layout.smallCardSpacing, this.players[playerIndex].selected[j]
						? 65280 : 16777215, false, 0, j == cardCount - 1);
			}
		} else {
			for (int i = 0; i < cardCount; i++) {
				CardPainter.drawCardBack(graphics, this.screenWidth - Layout.smallCardWidth, yPos
						+ i * Layout.smallCardSpacing);
			}
		}
		if (!cardsBack && screenState == 1) {
			byte playerIndex = this.rightSeat();
			if (this.players[playerIndex].passed) {
				Image shade;
				Graphics shadeGraphics;
				(shadeGraphics = (shade = Image.createImage(Layout.smallCardWidth,
						cardsHeight)).getGraphics()).setColor(32768);
				shadeGraphics.fillRect(0, 0, shade.getWidth(), shade.getHeight());
				ImageUtil.drawTinted(graphics, shade, this.screenWidth - Layout.smallCardWidth,
						yPos, 128);
				CardPainter.drawPassIcon(graphics, this.screenWidth
						- (Layout.smallCardWidth >> 1) - 11, yPos + (cardsHeight
								>> 1) - 11);
			} else if (this.currentTurn == playerIndex) {
				CardPainter.drawTurnIcon(graphics, this.screenWidth
						- (Layout.smallCardWidth >> 1) - 11, yPos + (cardsHeight - 10 >> 1));
			} else if (this.leaderIndex == playerIndex) {
				CardPainter.drawLeaderIcon(graphics, this.screenWidth
						- (Layout.smallCardWidth >> 1) - 11, yPos + (cardsHeight
								>> 1) - 11);
			}
			if (this.showPlayerNames) {
				int stringWidth = FontCache.getInstance().stringWidth(
						this.players[playerIndex].name,
						FontCache.getInstance().getFont());
				ImageUtil.drawText(graphics, this.players[playerIndex].name, this.screenWidth
						- FontCache.getInstance().getFont().getHeight(), yPos
						+ (cardsHeight - stringWidth >> 1), 5);
			}
		}
	}

	/**
	 * Draws the local hand for the result screens, with selected cards outlined green and flagged
	 * selected to drawCard.
	 */
	private void drawHand(Graphics graphics) {
		byte cardCount;
		if ((cardCount = players[this.humanIndex].countFilled()) > 0) {
			int width = (cardCount - 1) * Layout.cardSpacing + Layout.cardWidth;
			int x = this.screenWidth - width >> 1;
			for (int j = 0; j < cardCount; j++) {
				CardPainter.drawCard(this.players[this.humanIndex].values[j], graphics, x
						+ j * Layout.cardSpacing, this.screenHeight - Layout.cardHeight,
						this.players[this.humanIndex].selected[j] ? 65280 : 16777215,
						this.players[this.humanIndex].selected[j], CardGameCanvas.handCardSize,
						j == cardCount - 1);
			}
		}
	}

	/**
	 * Sends on a new thread so the caller does not block: target -1 goes to every device, any
	 * other value to that one.
	 */
	public final void sendAction(int type, int target, byte[] data) {
		if (target == -1) {
			new MessageSender(this, type, data).start();
			return;
		}
		new MessageSender(this, type, target, data).start();
	}

	/**
	 * Sends message type 13 carrying a byte and a string.
	 */
	public final void sendText(int type, int target, byte value, String text) {
		new MessageSender(this, 13, target, value, text).start();
	}

	/**
	 * Shows an error alert for about one second, blocking the calling thread, then puts the canvas
	 * back.
	 */
	public final void showError(String message) {
		Alert alert = new Alert("L\u1ed7i", message, null, AlertType.ERROR);
		this.midlet.getDisplay().setCurrent(alert);
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException ie) {
		}
		this.midlet.getDisplay().setCurrent(this);
	}

	/**
	 * Asks the display to vibrate for 500 ms.
	 */
	public final void vibrate(int duration) {
		Display.getDisplay(this.midlet).vibrate(500);
	}

	/**
	 * Steps round the table to the next seat still in the trick. It skips seats that went out
	 * (priority not 0) and seats that passed, but always stops at leaderIndex. With 4
	 * seats, turn at 1, leader 3 and seat 2 passed, it returns 3.
	 */
	private byte nextPlayer() {
		byte next = this.currentTurn;
		do {
			if (++next == this.players.length) {
				next = 0;
			}
		} while (next != this.leaderIndex && (this.players[next].priority != 0 || this.players[next].passed));
		return next;
	}

	/**
	 * Applies a play by seat playerIndex in a fixed order: table, history, leader, hand, network,
	 * going-out scoring, then the next turn. busy is held for the whole update.
	 */
	private void playCards(byte playerIndex, byte[] cards) {
		this.busy = true;
		// Any play ends the opening rule that the lowest card leads.
		if (MoveGenerator.lowestCardLeads) {
			MoveGenerator.lowestCardLeads = false;
		}
		if (this.roomConfig.soundLevel > 0) {
			// A chop sound plays when the previous play was a straight, a quad or a single card
			// above 48 and the new play is a straight or a quad; otherwise a plain card sound
			// plays.
			if (this.lastPlayed != null
					&& (RummyScorer.isStraight(this.lastPlayed, this.tableRules.sameColor) || RummyScorer.isQuad(this.lastPlayed)
							|| (this.lastPlayed.length == 1 && this.lastPlayed[0] > 48)) && (RummyScorer.isStraight(
							cards, this.tableRules.sameColor) || RummyScorer.isQuad(cards))) {
				this.scoreTracker.playChop();
			} else {
				this.scoreTracker.playCard();
			}
		}
		this.lastPlayed = cards;
		this.playedHistory.addElement(this.lastPlayed);
		this.playOrder.addElement(new Byte(playerIndex));
		this.leaderIndex = playerIndex;
		this.players[playerIndex].removeAll(cards);
		// Action 1 carries the seat, the count, then the cards: seat 2 playing three cards sends
		// [2, 3, c0, c1, c2].
		if (this.gameMode != 0) {
			byte[] message = new byte[cards.length + 2];
			message[0] = playerIndex;
			message[1] = (byte) cards.length;
			for (int i = 0; i < cards.length; i++) {
				message[i + 2] = cards[i];
			}
			this.sendAction(1, -1, message);
		}
		if (this.players[playerIndex].countFilled() == 0) {
			if (this.specialEnabled) {
				// Finishing place is 1 plus the seats already out: with two seats out before it,
				// the seat gets 3.
				this.players[playerIndex].priority = 1;
				for (int j = 0; j < this.players.length; j++) {
					if (this.players[j].priority > 0 && j != playerIndex) {
						this.players[playerIndex].priority++;
					}
				}
				if (this.bonusEnabled) {
					// The discard-pile bonus is added before any going-out bonus.
					byte bonus = RummyScorer.scoreDiscardPile(this.playedHistory, this.playOrder,
							this.players, this.rules, this.tableRules.sameColor);
					this.players[playerIndex].roundScore += bonus;
					this.players[playerIndex].score += bonus;
					// Going out first on a lone card of value 0 with lowestCardBonus adds twice
					// basePoints and ends the round.
					if (this.tableRules.lowestCardBonus && this.players[playerIndex].priority == 1
							&& this.lastPlayed.length == 1 && this.lastPlayed[0] == 0) {
						this.players[playerIndex].roundScore += this.rules.basePoints << 1;
						this.players[playerIndex].score += this.rules.basePoints << 1;
						this.applyScore(playerIndex);
					} else if (this.players[playerIndex].priority == 1) {
						// Otherwise going out first while every other seat still holds a full hand
						// adds twice basePoints and ends the round.
						byte fullHands = 0;
						for (int j = 0; j < this.players.length; j++) {
							if (playerIndex != j
									&& this.players[j].values[RummyScorer.RANK_COUNT - 1] != 127) {
								fullHands++;
							}
						}
						if (fullHands == this.players.length - 1) {
							this.players[playerIndex].roundScore += this.rules.basePoints << 1;
							this.players[playerIndex].score += this.rules.basePoints << 1;
							this.applyScore(playerIndex);
						}
					}
					// If the round is still on, the seat adds basePoints - place + 1: with
					// basePoints 4 and place 2 that is 3. Reaching targetScore ends the game; a
					// place of seat count minus 1 leaves one seat in, so applyScore ends the
					// round.
					if (this.screenState != 11 && this.screenState != 10) {
						this.players[playerIndex].roundScore += this.rules.basePoints - this.players[playerIndex].priority + 1;
						this.players[playerIndex].score += this.rules.basePoints - this.players[playerIndex].priority + 1;
						if (this.players[playerIndex].score >= this.roomConfig.targetScore) {
							this.screenState = 11;
							if (this.roomConfig.soundLevel > 0) {
								this.scoreTracker.playWin();
							}
						} else if (this.players[playerIndex].priority == this.players.length - 1) {
							this.applyScore(playerIndex);
						}
					}
				}
			} else {
				// Without specialEnabled, the first seat out ends the round with the scoreAllHands
				// bonus.
				this.players[playerIndex].roundScore += this.rules.basePoints;
				byte bonus = RummyScorer.scoreAllHands(this.players, this.rules, this.tableRules);
				this.players[playerIndex].priority = 1;
				this.players[playerIndex].roundScore += bonus;
				this.players[playerIndex].score += bonus;
				if (this.players[playerIndex].score >= this.roomConfig.targetScore) {
					this.screenState = 11;
				} else {
					this.screenState = 10;
				}
			}
			// If every seat still in has passed, their passes are cleared so the turn can move on.
			if (this.screenState != 11 && this.screenState != 10) {
				boolean someoneCanPlay = false;
				for (int k = 0; k < this.players.length; k++) {
					if (this.players[k].priority == 0 && !this.players[k].passed) {
						someoneCanPlay = true;
						break;
					}
				}
				if (!someoneCanPlay) {
					for (int k = 0; k < this.players.length; k++) {
						if (this.players[k].priority == 0 && this.players[k].passed) {
							this.players[k].passed = false;
						}
					}
				}
				this.currentTurn = this.nextPlayer();
			}
		} else if (this.nextPlayer() == this.leaderIndex) {
			// Nobody else can answer: the same player opens a new trick
			if (this.gameMode == 0) {
				this.repaint();
				try {
					Thread.sleep(500L);
				} catch (InterruptedException ie) {
				}
			}
			// The table and every pass are cleared, and the trick winner leads again.
			this.lastPlayed = null;
			this.playedHistory = new Vector();
			playOrder = new Vector();
			for (int i = players.length; --i >= 0;) {
				this.players[i].passed = false;
			}
			this.currentTurn = this.leaderIndex;
		} else {
			// Others can still answer, so the turn moves to the next seat still in.
			this.currentTurn = this.nextPlayer();
		}
		this.busy = false;
	}

	/**
	 * Marks the seat passed and moves the turn on; if the turn has come back to the leader, the
	 * trick ends here.
	 */
	private void passTurn(byte playerIndex) {
		busy = true;
		if (this.roomConfig.soundLevel > 0) {
			this.scoreTracker.playPass();
		}
		this.players[playerIndex].passed = true;
		this.currentTurn = this.nextPlayer();
		if (this.currentTurn == leaderIndex) {
			byte bonus;
			// A leader still in the round gets the discard-pile bonus when it is positive, with a
			// vibration if that setting is on.
			if (this.players[this.leaderIndex].priority == 0
					&& (bonus = RummyScorer.scoreDiscardPile(this.playedHistory, this.playOrder,
							this.players, this.rules, this.tableRules.sameColor)) > 0) {
				this.players[this.currentTurn].roundScore += bonus;
				this.players[this.currentTurn].score += bonus;
				if (this.roomConfig.vibration) {
					this.vibrate(500);
				}
			}
			this.lastPlayed = null;
			this.leaderIndex = this.currentTurn;
			playedHistory = new Vector();
			playOrder = new Vector();
			// Seats that went out keep passed; only seats still in start the new trick fresh.
			for (int i = this.players.length; --i >= 0;) {
				if (this.players[i].priority == 0) {
					this.players[i].passed = false;
				}
			}
			// A leader that went out on its last play hands the lead to the next seat still in.
			if (this.players[this.currentTurn].priority > 0) {
				this.currentTurn = this.nextPlayer();
				this.leaderIndex = this.currentTurn;
			}
		}
		this.busy = false;
	}

	/**
	 * Ends the round for playerIndex: it adds the scoreAllHands bonus, then shows the game result
	 * if targetScore is reached, else the round result.
	 */
	private void applyScore(byte playerIndex) {
		byte bonus = RummyScorer.scoreAllHands(this.players, this.rules, this.tableRules);
		this.players[playerIndex].roundScore += bonus;
		this.players[playerIndex].score += bonus;
		if (this.players[playerIndex].score >= this.roomConfig.targetScore) {
			this.screenState = 11;
			if (this.roomConfig.soundLevel > 0) {
				this.scoreTracker.playWin();
			}
		} else {
			this.screenState = 10;
		}
	}

	/**
	 * Screen switch for callers holding an int; the value is narrowed to a byte.
	 */
	public final void setState(int i) {
		this.screenState = (byte) i;
		this.repaint();
	}

	/**
	 * Clears to black and draws the screen for screenState into backBuffer when it exists,
	 * otherwise straight to the screen.
	 */
	protected final void paint(Graphics graphics) {
		Graphics graphics1;
		(graphics1 = this.backBuffer != null ? this.backBuffer.getGraphics()
				: graphics).setColor(0);
		graphics1.fillRect(0, 0, this.screenWidth, this.screenHeight);
		switch (this.screenState) {
		case 0:
			this.mainMenu.paint(graphics1);
			TextDrawer.drawSubtitle(graphics1, 1, this.screenHeight - 13);
			TextDrawer.drawHeader(graphics1, this.screenWidth
					- 37, this.screenHeight - 12);
			break;
		case 1:
			this.drawTable(graphics1);
			// On the local turn, one hint image shows when the selection can be played, and
			// another when the table has cards and nothing is selected.
			if (this.currentTurn == this.humanIndex) {
				boolean validCombo = RummyScorer.isValidCombo(this.players[this.humanIndex].getSelected(),
						this.players[this.humanIndex].values[0], this.tableRules.sameColor);
				if (this.currentTurn == this.leaderIndex && validCombo
						|| validCombo
						&& RummyScorer.canBeatPrevious(this.lastPlayed, this.players[this.humanIndex].getSelected(),
								this.tableRules)) {
					TextDrawer.drawButtonSmall(
							graphics1, 0, this.screenHeight - 16);
				} else if (this.lastPlayed != null) {
					ByteSlotSet hand = players[humanIndex];
					byte selectedCount = 0;
					// Counts the selected cards among the filled slots, stopping at the first 127.
					for (int j = 0; j < hand.values.length
							&& hand.values[j] != 127; j++) {
						if (hand.selected[j]) {
							selectedCount++;
						}
					}

					if (selectedCount == 0) {
						TextDrawer.drawButtonLarge(graphics1, 0, this.screenHeight - 18);
					}
				}
			}
			if (this.showScoreDeltas) {
				this.drawScoreDeltas(graphics1);
			} else if (this.showScoreBoard) {
				this.drawScoreBoard(graphics1);
			}
			ImageUtil.drawFrame(graphics1,
					this.screenWidth - 39, this.screenHeight - 17, 39, 17);
			TextDrawer.drawTag(graphics1, this.screenWidth - 36,
					this.screenHeight - 14);
			break;
		case 2:
			this.gameMenu.paint(graphics1);
			TextDrawer.drawSubtitle(graphics1, 1, this.screenHeight - 13);
			TextDrawer.drawHeader(graphics1, this.screenWidth
					- 37, this.screenHeight - 12);
			break;
		case 4:
			graphics1.setColor(0);
			graphics1.fillRect(0, 0, this.screenWidth, this.screenHeight);
			graphics1.drawRegion(Images.getMenu(), 0, 131, 146, 14, 0, this.centerX
					- 73, this.centerY - 7, Graphics.TOP | Graphics.LEFT);
			graphics1.drawRegion(Images.getMenu(), 57, 44, 42, 14, 0, 1, this.screenHeight
					- 15, Graphics.TOP | Graphics.LEFT);
			TextDrawer.drawCounter(graphics1, this.screenWidth
					- 27, this.screenHeight - 12);
			break;
		case 5:
			ImageUtil.drawFrame(graphics1, 0, 0, this.screenWidth, 18);
			if (this.host != null) {
				switch (this.host.status) {
				case 1:
					graphics1.drawRegion(Images.getMenu(), 74, 159, 56, 14, 0, this.centerX
							- 65, 2, Graphics.TOP | Graphics.LEFT);
					graphics1.drawRegion(Images.getMenu(), 38, 101, 66, 14, 0, this.centerX
							- 65 + 56 + 5, 2, Graphics.TOP | Graphics.LEFT);
					graphics1.drawRegion(Images.getMenu(), 112, 144, 11, 14, 0, this.centerX
							- 65 + 56 + 5 + 66 + 3, 2, Graphics.TOP | Graphics.LEFT);
					break;
				case 2:
					graphics1.drawRegion(Images.getMenu(), 0, 173, 99, 15, 0, this.centerX
							- 50, 2, Graphics.TOP | Graphics.LEFT);
					break;
				default:
					break;
				}
				if (this.host.errorMessage != null) {
					graphics1.setColor(16777215);
					graphics1.setFont(FontCache.getInstance().getFont());
					int messageWidth = FontCache.getInstance().stringWidth(
							this.host.errorMessage, graphics1.getFont());
					graphics1.drawString(this.host.errorMessage, this.centerX
							- (messageWidth >> 1), this.centerY, Graphics.TOP | Graphics.LEFT);
				}
			}
			TextDrawer.drawCounter(graphics1, this.screenWidth
					- 27, this.screenHeight - 12);
			break;
		case 6:
			ImageUtil.drawFrame(graphics1, 0, 0, this.screenWidth, 18);
			graphics1.drawRegion(Images.getMenu(), 0, 146, 63, 13, 0, this.centerX
					- 53, 5, Graphics.TOP | Graphics.LEFT);
			graphics1.drawRegion(Images.getMenu(), 99, 173, 40, 13, 0, this.centerX
					- 53 + 63, 2, Graphics.TOP | Graphics.LEFT);
			TextDrawer.drawCounter(graphics1, this.screenWidth
					- 27, this.screenHeight - 12);
			break;
		case 7: {
			this.drawTableCenter(graphics1);
			// Same dealer test as keyPressed uses in state 7, so the prompt matches what the left
			// soft key does.
			byte activePlayer = 0;
			for (byte i = 0; i < this.players.length; i++) {
				if (this.players[i].priority == 1) {
					activePlayer = i;
					break;
				}
			}
			if (activePlayer == this.humanIndex || this.gameMode == 0
					|| (this.gameMode == 2 && this.players[activePlayer].computer)) {
				boolean allReady = true;
				if (this.gameMode != 0) {
					for (int j = 0; j < this.players.length; j++) {
						if (j != this.humanIndex && !this.players[j].ready) {
							allReady = false;
							break;
						}
					}
				}
				if (allReady) {
					graphics1.drawRegion(Images.getMenu(), 122, 0, 27, 10, 0, 1, this.screenHeight
							- 11, Graphics.TOP | Graphics.LEFT);
				} else {
					graphics1.drawRegion(Images.getMenu(), 0, 145, 57, 13, 0, this.centerX
							- 28, this.centerY - 7, Graphics.TOP | Graphics.LEFT);
				}
			} else {
				graphics1.drawRegion(Images.getMenu(), 0, 145, 110, 14, 0, this.centerX
						- 55, this.centerY - 7, Graphics.TOP | Graphics.LEFT);
			}
			TextDrawer.drawTag(graphics1, this.screenWidth
					- 33, this.screenHeight - 14);
			if (this.showScoreDeltas) {
				this.drawScoreDeltas(graphics1);
			} else if (this.showScoreBoard) {
				this.drawScoreBoard(graphics1);
			}
			break;
		}
		case 10:
			this.drawTableCenter(graphics1);
			this.drawLastPlayed(graphics1);
			this.drawAllPlayers(graphics1, false, true);
			this.drawHand(graphics1);
			this.drawScoreDeltas(graphics1);
			ImageUtil.drawFrame(graphics1, 0, this.screenHeight - 17,
					this.screenWidth, 17);
			TextDrawer.drawBanner(graphics1, this.centerX
					- 54, this.screenHeight - 17);
			break;
		case 11: {
			this.drawTableCenter(graphics1);
			this.drawLastPlayed(graphics1);
			this.drawHand(graphics1);
			this.drawAllPlayers(graphics1, false, true);
			// The winner is the first seat at or above targetScore, or seat 0 if none.
			int winner = 0;
			for (int i = 0; i < this.players.length; i++) {
				if (this.players[i].score >= this.roomConfig.targetScore) {
					winner = i;
					break;
				}
			}
			int rowHeight = FontCache.getInstance().getFont().getHeight() + 4;
			int bannerWidth = this.screenWidth;
			int bannerHeight = rowHeight + 2 + 23;
			Image image;
			Graphics imageGraphics;
			(imageGraphics = (image = Image.createImage(bannerWidth,
					bannerHeight)).getGraphics()).setColor(16711680);
			imageGraphics.fillRect(0, 0, bannerWidth, bannerHeight);
			ImageUtil.drawTinted(graphics1, image, 0, 0, 137);
			graphics1.setFont(FontCache.getInstance().getBoldFont());
			graphics1.setColor(255);
			graphics1.drawString(this.players[winner].name, this.centerX
					- (FontCache.getInstance().stringWidth(
							this.players[winner].name, graphics1.getFont()) >> 1), 2, Graphics.TOP | Graphics.LEFT);
			graphics1.drawRegion(Images.getMenu(), 0, 188, 136, 23, 0, this.screenWidth
					- 136 >> 1, rowHeight + 2, Graphics.TOP | Graphics.LEFT);
			drawScoreBoard(graphics1);
			ImageUtil.drawFrame(graphics1, 0, this.screenHeight - 18, 61,
					18);
			graphics1.drawRegion(Images.getMenu(), 68, 85, 55, 16, 0, 1, this.screenHeight
					- 17, Graphics.TOP | Graphics.LEFT);
			ImageUtil.drawFrame(graphics1, this.screenWidth - 32,
					this.screenHeight - 18, 32, 18);
			TextDrawer.drawCounter(graphics1, this.screenWidth
					- 29, this.screenHeight - 12);
			break;
		}
		case 12:
			this.optionsMenu.paint(graphics1);
			TextDrawer.drawSubtitle(graphics1, 1, this.screenHeight - 13);
			TextDrawer.drawNotice(graphics1, this.screenWidth
					- 51, this.screenHeight - 14);
			break;
		case 14:
			graphics1.drawImage(Images.getSplash(), 0, 0, Graphics.TOP | Graphics.LEFT);
			TextDrawer.drawNotice(graphics1, this.screenWidth
					- 51, this.screenHeight - 14);
			break;
		case 15: {
			graphics1.setColor(0);
			graphics1.fillRect(0, 0, this.screenWidth, this.screenHeight);
			graphics1.setColor(16777215);
			graphics1.setFont(FontCache.getInstance().getBoldFont());
			String appFullName = this.midlet.getApplicationFullName();
			graphics1.drawString(appFullName,
					this.centerX
							- (FontCache.getInstance().stringWidth(appFullName,
									graphics1.getFont()) >> 1),
					this.centerY >> 2,
					Graphics.TOP | Graphics.LEFT);
			CardPainter.drawCard((byte) 44, graphics1, this.centerX
					- (Layout.largeCardWidth >> 1), this.centerY - (Layout.largeCardHeight
							>> 1), 16777215, false, 2, true);
			graphics1.setFont(FontCache.getInstance().getFont());
			graphics1.setColor(16777215);
			String vendor = this.midlet.getApplicationVendor();
			graphics1.drawString(vendor, this.centerX
					- (FontCache.getInstance().stringWidth(vendor,
							graphics1.getFont()) >> 1), this.screenHeight
					- (graphics1.getFont().getHeight() << 2), Graphics.TOP | Graphics.LEFT);
			String webSite = this.midlet.getApplicationWebSite();
			graphics1.drawString(webSite, this.centerX
					- (FontCache.getInstance().stringWidth(webSite,
							graphics1.getFont()) >> 1), this.screenHeight
					- (graphics1.getFont().getHeight() << 1), Graphics.TOP | Graphics.LEFT);
			TextDrawer.drawNotice(graphics1, this.screenWidth
					- 51, this.screenHeight - 14);
			break;
		}
		case 17:
			this.drawTable(graphics1);
			this.drawScoreBoard(graphics1);
			TextDrawer.drawBanner(graphics1, this.centerX
					- 54, this.screenHeight - 17);
			break;
		case 18: {
			this.drawTableCenter(graphics1);
			this.drawAllPlayers(graphics1, true, false);
			// The local row is drawn here from dealtCounts, since drawAllPlayers only draws the
			// other seats.
			byte count = dealtCounts[this.humanIndex];
			int rowWidth = (RummyScorer.RANK_COUNT - 1) * Layout.smallCardSpacing + Layout.smallCardWidth;
			int x = this.screenWidth - rowWidth >> 1;
			for (int i = 0; i < count; i++) {
				CardPainter.drawCardBack(graphics1, x + i * Layout.smallCardSpacing, this.screenHeight
						- Layout.smallCardHeight);
			}

			// The flying card is drawn last so it sits above the rows.
			CardPainter.drawCardBack(graphics1, this.animX, this.animY);
			break;
		}
		case 19:
			// Panels are built on the first paint of their state.
			if (infoPanel == null) {
				this.infoPanel = new SettingsScreen(this);
			}
			this.infoPanel.paint(graphics1);
			break;
		case 20:
			if (helpPanel == null) {
				this.helpPanel = new HelpPanel(this);
			}
			this.helpPanel.paint(graphics1);
			break;
		case 21:
			if (settingsPanel == null) {
				this.settingsPanel = new SettingsPanel(this);
			}
			this.settingsPanel.paint(graphics1);
			break;
		case 51:
			if (overlay != null) {
				this.overlay.paint(graphics1);
			}
			break;
		case 52:
			graphics1.drawRegion(Images.getMenu(), 0, 252, 137, 29, 0, this.centerX
					- 68, this.centerY - 14, Graphics.TOP | Graphics.LEFT);
			TextDrawer.drawBadge(graphics1, 0, this.screenHeight - 15,
					Graphics.TOP | Graphics.LEFT);
			TextDrawer.drawSmallBadge(graphics1, this.screenWidth
					- 13, this.screenHeight - 14, Graphics.TOP | Graphics.LEFT);
			break;
		case 53:
			graphics1.drawRegion(Images.getMenu(), 0, 146, 39, 13, 0, this.centerX
					- 39, this.centerY + 3, Graphics.TOP | Graphics.LEFT);
			graphics1.drawRegion(Images.getMenu(), 99, 173, 40, 13, 0, this.centerX
					- 39 + 39, this.centerY, Graphics.TOP | Graphics.LEFT);
			break;
		default:
			break;
		}
		if (this.backBuffer != null) {
			graphics.drawImage(this.backBuffer, 0, 0, Graphics.TOP
					| Graphics.LEFT);
		}
	}

	/**
	 * Static accessors that let other classes in the package read and change this canvas's private
	 * state.
	 */
	static byte[] setLastPlayed(CardGameCanvas canvas, byte[] lastPlayed) {
		canvas.lastPlayed = lastPlayed;
		return lastPlayed;
	}

	static Vector setPlayedHistory(CardGameCanvas canvas, Vector playedHistory) {
		canvas.playedHistory = playedHistory;
		return playedHistory;
	}

	static Vector setPlayOrder(CardGameCanvas canvas, Vector playOrder) {
		canvas.playOrder = playOrder;
		return playOrder;
	}

	/**
	 * Sets dealCount to 0 and returns 0 whatever value is passed.
	 */
	static byte resetDealCount(CardGameCanvas canvas, byte value) {
		canvas.dealCount = 0;
		return 0;
	}

	/**
	 * Builds the options menu with entries for ids 19, 20 and 21; handleOptionsKey drops it again
	 * on exit.
	 */
	static void buildOptionsMenu(CardGameCanvas canvas) {
		canvas.optionsMenu = new OptionsMenu(canvas, canvas);
		canvas.optionsMenu.addItem(new MenuEntry(19, "C\u00e0i \u0111\u1eb7t"));
		canvas.optionsMenu.addItem(new MenuEntry(20, "Ch\u1ec9nh \u0111i\u1ec3m"));
		canvas.optionsMenu.addItem(new MenuEntry(21, "Ch\u1ec9nh Lu\u1eadt"));
	}

	static CommandReader[] setPeers(CardGameCanvas canvas, CommandReader[] peers) {
		canvas.peers = peers;
		return peers;
	}

	static CommandReader[] getPeers(CardGameCanvas canvas) {
		return canvas.peers;
	}

	static Object getPauseLock(CardGameCanvas canvas) {
		return canvas.pauseLock;
	}

	static boolean isFillWithCpu(CardGameCanvas canvas) {
		return canvas.fillWithCpu;
	}

	/**
	 * Returns true only when every connection is closed, and then switches to the main menu.
	 */
	static boolean checkAllConnectionsClosed(CardGameCanvas canvas) {
		boolean allClosed = true;
		for (int i = 0; i < canvas.connections.length; i++) {
			if (!canvas.connections[i].isClosed()) {
				allClosed = false;
				break;
			}
		}
		if (allClosed) {
			canvas.setState(0);
			if (canvas.roomConfig.soundLevel > 0) {
				SoundManager.getInstance().stopMusic();
			}
		}
		return allClosed;
	}

	static boolean setWaiting(CardGameCanvas canvas, boolean waiting) {
		canvas.waiting = waiting;
		return waiting;
	}

	/**
	 * Drops the seat whose id is leftId and renumbers the rest: with ids 0 to 3 and leftId 1,
	 * seats 2 and 3 become 1 and 2. Indexes above leftId then shift down to match, and a shifted
	 * turn moves on through nextPlayer.
	 */
	static void removePlayer(CardGameCanvas canvas, int leftId) {
		ByteSlotSet[] remaining = new ByteSlotSet[canvas.players.length - 1];
		int count = 0;
		for (int i = 0; i < canvas.players.length; i++) {
			if (canvas.players[i].id < leftId) {
				remaining[count++] = canvas.players[i];
			} else if (canvas.players[i].id > leftId) {
				remaining[count] = canvas.players[i];
				remaining[count++].id--;
			}
		}
		canvas.players = remaining;
		// humanIndex, leaderIndex and currentTurn follow the renumbering; the turn then moves on.
		if (canvas.humanIndex > leftId) {
			canvas.humanIndex--;
		}
		if (canvas.leaderIndex > leftId) {
			canvas.leaderIndex--;
		}
		if (canvas.currentTurn > leftId) {
			canvas.currentTurn--;
			canvas.currentTurn = canvas.nextPlayer();
		}
	}

	/**
	 * Always returns null.
	 */
	static GameClient getClient(CardGameCanvas canvas) {
		return null;
	}

	static void passTurnOf(CardGameCanvas canvas, byte playerIndex) {
		canvas.passTurn(playerIndex);
	}

	static Vector getPlayedHistory(CardGameCanvas canvas) {
		return canvas.playedHistory;
	}

	static Vector getPlayOrder(CardGameCanvas canvas) {
		return canvas.playOrder;
	}

	static byte setLeader(CardGameCanvas canvas, byte leaderIndex) {
		canvas.leaderIndex = leaderIndex;
		return leaderIndex;
	}

	static byte nextPlayerOf(CardGameCanvas canvas) {
		return canvas.nextPlayer();
	}

	static byte getLeader(CardGameCanvas canvas) {
		return canvas.leaderIndex;
	}

	static boolean isSpecialEnabled(CardGameCanvas canvas) {
		return canvas.specialEnabled;
	}

	static boolean isBonusEnabled(CardGameCanvas canvas) {
		return canvas.bonusEnabled;
	}

	static byte[] getLastPlayed(CardGameCanvas canvas) {
		return canvas.lastPlayed;
	}

	static void applyScoreTo(CardGameCanvas canvas, byte playerIndex) {
		canvas.applyScore(playerIndex);
	}

	static byte setTargetPlayer(CardGameCanvas canvas, byte targetPlayer) {
		canvas.targetPlayer = targetPlayer;
		return targetPlayer;
	}

	static byte setTargetSlot(CardGameCanvas canvas, byte targetSlot) {
		canvas.targetSlot = targetSlot;
		return targetSlot;
	}

	static byte setTargetCard(CardGameCanvas canvas, byte targetCard) {
		canvas.targetCard = targetCard;
		return targetCard;
	}

	static byte getTargetPlayer(CardGameCanvas canvas) {
		return canvas.targetPlayer;
	}

	static byte getTargetSlot(CardGameCanvas canvas) {
		return canvas.targetSlot;
	}

	static byte getTargetCard(CardGameCanvas canvas) {
		return canvas.targetCard;
	}

	static byte[] setDealtCounts(CardGameCanvas canvas, byte[] dealtCounts) {
		canvas.dealtCounts = dealtCounts;
		return dealtCounts;
	}

	static byte[] getDealtCounts(CardGameCanvas canvas) {
		return canvas.dealtCounts;
	}

	/**
	 * Sets dealtTotal to 0 and returns 0 whatever value is passed.
	 */
	static byte resetDealtTotal(CardGameCanvas canvas, byte value) {
		canvas.dealtTotal = 0;
		return 0;
	}

	static byte setLastPlayer(CardGameCanvas canvas, byte lastPlayer) {
		canvas.lastPlayer = lastPlayer;
		return lastPlayer;
	}
}
