package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The second phone of NetworkGameTest, in its own JVM: joins a game, then answers "table" with the
 * table it sees and "key N" by pressing key N.
 */
public final class JoinerMain {
	public static void main(String[] args) throws Exception {
		final Object canvas = Phone.openMenu(Phone.SOFT_RIGHT);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.SOFT_LEFT);
		Phone.waitFor("the service", 10000, () -> ((Integer) Phone.get(Phone.get(canvas, "host"), "status")).intValue() == 3);
		System.out.println("waiting");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (line.startsWith("key ")) {
				Phone.key(Integer.parseInt(line.substring(4)));
				System.out.println("ok");
			} else {
				System.out.println(Phone.get(canvas, "screenState") + " " + Phone.table(canvas));
			}
		}
		System.exit(0);
	}
}
