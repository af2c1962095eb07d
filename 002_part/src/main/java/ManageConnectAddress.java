import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The addresses and ports that connected, most recent first, kept in a file (a line
 * "address port" each); the connect dialog's combo lists them.
 */
class ManageConnectAddress {
	static int MaxAddresses = 10;
	File file;
	ArrayList<String> addresses = new ArrayList<String>();
	ArrayList<String> ports = new ArrayList<String>();

	ManageConnectAddress(String fileName) {
		file = new File(fileName);
		try {
			for (String line : Files.readAllLines(file.toPath())) {
				String[] v = line.trim().split(" ");
				if (v.length == 2) {
					addresses.add(v[0]);
					ports.add(v[1]);
				}
			}
		} catch (Exception e) {
		}
	}

	public void set(String address, String port) {
		int i = addresses.indexOf(address);
		if (i >= 0) {
			addresses.remove(i);
			ports.remove(i);
		}
		addresses.add(0, address);
		ports.add(0, port);
		while (addresses.size() > MaxAddresses) {
			addresses.remove(MaxAddresses);
			ports.remove(MaxAddresses);
		}
		ArrayList<String> lines = new ArrayList<String>();
		for (i = 0; i < addresses.size(); i++) lines.add(addresses.get(i) + " " + ports.get(i));
		try {
			Files.write(file.toPath(), lines);
		} catch (Exception e) {
		}
	}
}
