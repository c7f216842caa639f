package unnamed;

/**
 * Background setup: finds devices, builds the seat list, sends it to each device, then starts one
 * reader per device.
 */
final class GameLoader extends Thread {
	private CardGameCanvas session;
	private final CardGameCanvas game;

	public GameLoader(CardGameCanvas game, CardGameCanvas paramCaro) {
		this.game =game;
		session = paramCaro;
	}

	@Override
	public final void run() {
		try {
			game.host = new DeviceSearcher(session);
			game.connections = ((DeviceSearcher) game.host).searchDevices();

			// With no devices found, an error is shown only for status 5, and the state then goes
			// to 4.
			if (game.connections.length == 0) {
				if (game.host.status == 5) {
					game.showError(game.host.errorMessage);
				}

				game.setState(4);
				return;
			}
			// With fewer than 3 devices, sets state 52 and blocks until the pause lock is
			// notified.
			if (game.connections.length < 3) {
				game.setState(52);
				synchronized (CardGameCanvas.getPauseLock(game)) {
					CardGameCanvas.getPauseLock(game).wait();
				}
			}
			game.humanIndex = 0;
			// With fillWithCpu, there are always 4 seats and the empty ones become CPU. Otherwise
			// there is one seat per device plus the host.
			if (CardGameCanvas.isFillWithCpu(game)) {
				game.players = new ByteSlotSet[4];
			} else {
				game.players = new ByteSlotSet[game.connections.length + 1];
			}
			game.players[0] = new ByteSlotSet(game.humanIndex,
					game.connections[0].getName(), false);
			game.players[0].priority = 1;
			int index;
			// Device i takes seat i+1, and seat 0 is the host.
			for (index = game.connections.length; --index >= 0;) {
				game.players[index + 1] = new ByteSlotSet(index + 1,
						game.connections[index].getDisplayName(), false);
			}
			if (CardGameCanvas.isFillWithCpu(game)) {
				// With one device, seats 2 and 3 are named "CPU 1" and "CPU 2". A seat's id is its
				// index.
				for (index = game.connections.length + 1; index < 4; index++) {
					game.players[index] = new ByteSlotSet(index, new StringBuffer()
							.append("CPU ").append(
									String.valueOf(index - game.connections.length))
							.toString(), true);
				}
			}
			// For each device this adds the seat count, then id, name and computer flag for each
			// seat from last to first, then that device's own seat number.
			for (index = game.connections.length; --index >= 0;) {
				game.connections[index].writeByte(game.players.length);
				for (int j = game.players.length; --j >= 0;) {
					game.connections[index].writeByte(game.players[j].id);
					game.connections[index].writeString(game.players[j].name);
					game.connections[index]
							.writeByte(game.players[j].computer ? 1 : 0);
				}

				game.connections[index].writeByte(index + 1);
			}
			// Computer (CPU) seats start ready.
			for (index = 0; index < game.players.length; index++) {
				game.players[index].ready = game.players[index].computer;
			}
			game.sendAction(11, -1, new byte[] { game.roomConfig.targetScore });
			game.sendAction(12,
					-1,
					new byte[] { game.rules.basePoints, game.rules.redTwoPoints,
							game.rules.blackTwoPoints, game.rules.threePairsPoints,
							game.rules.fourPairsPoints, game.rules.fourOfKindPoints });
			// Bits 0 to 3 are the four rule flags in the order CommandReader decodes them.
			byte flag = (byte) ((game.tableRules.lowestCardBonus ? 1 : 0)
					| (game.tableRules.quadBeatsPairOfTwos ? 2 : 0)
					| (game.tableRules.sameColor ? 4 : 0) | (game.tableRules.clockwise ? 8 : 0));
			game.sendAction(14, -1, new byte[] { flag });
			game.setState(7);
			CardGameCanvas.resetDealCount(game, (byte) 0);
			MoveGenerator.lowestCardLeads = true;
			CardGameCanvas.setPeers(game, new CommandReader[game.connections.length]);
			for (byte slot = 0; slot < game.connections.length; slot++) {
				CardGameCanvas.getPeers(game)[slot] = new CommandReader(game, slot);
				CardGameCanvas.getPeers(game)[slot].start();
			}
		} catch (Exception ex) {
			game.showError(ex.toString());
			game.setState(0);
			return;
		}
	}
}
