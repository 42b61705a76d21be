package com.evvalio.ufs.licence;

import com.evvalio.common.StringUtil;
import com.evvalio.ufs.kernel.Helper;
import com.evvalio.ufs.security.FormSecurityException;
import com.evvalio.ufs.security.UFSEncryption;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <font face="thesans" size="2">
 * Responsible for determining host identifier with which to encrypt the EbaseServer licence string.<br>
 * </font>
 */

final class HostId {

	// OS identifiers
	private static final String WINDOWS = "WINDOWS";
	private static final String LINUX = "LINUX";
	private static final String AIX = "AIX";
	private static final String SUNOS = "SUNOS";
	private static final String SOLARIS = "SOLARIS";
	private static final String HP = "HP";
	private static final String MAC = "MAC";
	private static final String NETWARE = "NETWARE";

	// OS commands
	private static final String WINDOWS_COMMAND = "ipconfig /all";
	private static final String LINUX_COMMAND = "/sbin/ifconfig eth0";
	private static final String SOLARIS_COMMAND = "hostid";
	private static final String AIX_COMMAND = "uname -m";
	private static final String HPUX_COMMAND = "uname -i";

	// Unique tag occurring before the mac address in the response string
	// returned by running the /sbin/ifconfig command
	private static final String HWADDR = "HWaddr";

	// The command that was last run, used for exception reporting
	private String os_command;

	// If true, dumps the os response string for debugging purposes
	private boolean _debug;

	/**
	 * ctor
	 */
	public HostId(boolean debug) {
		_debug = debug;
	}

	/**
	 * Returns the appropriate network address/otherwise uniquely identifiable based on the underlying operating system.<br>
	 * This method uses a different technique depending on the underlying operating system.
	 */
	public String getHostId() throws HostIdException {
		// With true, the list holds exactly one entry. The Windows branch adds one selected id,
		// and every other branch adds one or throws.
		List candidateHostIds = getCandidateHostIds(true);
		return (String)candidateHostIds.get(0);
	}

	/**
	 * Returns a list of candidates for Windows Host Id
	 * @param singleHostIdRequired if false, builds a list of all active network cards. If true,
	 * if more than one network card is active, user is provided with a list of cards and
	 * prompted to select one.
	 */
	public List getCandidateHostIds(boolean singleHostIdRequired) throws HostIdException {

		List candidateHostIds = new ArrayList();

		// Determine operating system
		String os = System.getProperty("os.name");
		debug("Operating system: " + os);

		// Get host id for this os
		os_command = "???";
		try {
			if (os != null) {
				os = os.toUpperCase().trim();
				// The name is upper-cased and trimmed first, so matching ignores case. The first
				// matching branch wins. AIX, HP and MAC must start the name, while the others may
				// appear anywhere, e.g. "Windows 10" becomes "WINDOWS 10" and matches WINDOWS.
				if (os.indexOf(WINDOWS) != -1)
					candidateHostIds.addAll(getWindowsHostId(singleHostIdRequired));
				else if (os.indexOf(LINUX) != -1)
					candidateHostIds.add(getLinuxHostId());
				else if (os.indexOf(SOLARIS) != -1 || os.indexOf(SUNOS) != -1)
					candidateHostIds.add(getSolarisHostId());
				else if (os.startsWith(AIX))
					candidateHostIds.add(getAIXHostId());
				else if (os.startsWith(HP))
					candidateHostIds.add(getHPUXHostId());
				else if (os.startsWith(MAC))
					candidateHostIds.add(getMACHostId());
				else if (os.indexOf(NETWARE) != -1)
					candidateHostIds.add(getNetwareHostId());
				else
					throw new HostIdException("Unable to determine host type - type not recognised: " + os);
			} else {
				throw new HostIdException("Unable to determine host type - property os.name has no value");
			}
		} catch (SecurityException se) {
			// Only SecurityException is handled here. IOExceptions are turned into HostIdException
			// inside each per-OS method.
			String msg = "Java security exception issuing command " + os_command + " - " + se.getMessage() +
					" - modify security policy file and try again";
			se.printStackTrace(); // For server log
			throw new HostIdException(msg);
		}

		return candidateHostIds;
	}

	/**
	 * Gets the appropriate network address/otherwise uniquely identifiable based on a Windows NT/2000 operating system.
	 */
	private List getWindowsHostId(boolean singleHostIdRequired) throws HostIdException {

		List hostIds = new ArrayList();
		List candidateIds = getWindowsCandidateInetAddresses();


		// Single Host Id requested?
		if (singleHostIdRequired) {

			// Determine appropriate host id
			String selectedId;
			// No candidates is an error, one candidate is used directly, and more than one needs a
			// choice typed on stdin.
			switch (candidateIds.size()) {
				case 0:
					throw new HostIdException("System does not contain any active network cards");
				case 1:
					selectedId = (String)(((HostIdCandidate)candidateIds.get(0)).getMacAddr());
					break;
				default:
					// More than one active network card, requires user action to select
					selectedId = getUserSpecifiedIPAddress(candidateIds);
			}
			hostIds.add(selectedId);
		} else {
			// All MAC addresses are returned in discovery order, but an empty list is still an
			// error.
			switch (candidateIds.size()) {
				case 0:
					throw new HostIdException("System does not contain any active network cards");
				default:
					// Return list of all available ids
					Iterator iter = candidateIds.iterator();
					while (iter.hasNext()) {
						HostIdCandidate cand = (HostIdCandidate)iter.next();
						hostIds.add(cand.getMacAddr());
					}
			}
		}
		return hostIds;
	}

	/**
	 * Parses the string returned from running the ipconfig command and returns the mac address
	 * mapped to the specified network interface.
	 */
	private String windowsParseMacAddress(String ipConfigResponse, String targetIPAddress) throws HostIdException {

		// Holds the most recent MAC-shaped value seen, so the match depends on an adapter's
		// physical address being listed before its IP address.
		String lastMacAddress = null;

		StringTokenizer tokenizer = new StringTokenizer(ipConfigResponse, "\n");
		while (tokenizer.hasMoreTokens()) {

			// Get next line
			String line = tokenizer.nextToken().trim();

			// Debug
			if (!StringUtil.isStringNullOrEmpty(line))
				debug(line);

			// Is this the line with the ip address we are looking for?
			String check = targetIPAddress + "(Preferred)";
			// Lines may end in the bare address or in the address followed by "(Preferred)". A
			// match seen before any MAC line is passed over and the scan goes on.
			if (line.endsWith(targetIPAddress) || line.endsWith(check)) {
				if (lastMacAddress != null)
					return lastMacAddress;
			}

			// Mac address lines look like
			//      Physical Address. . . . . . . . . : 00-11-22-33-44-55
			// The last one seen before the ip address line is remembered
			int macAddressPosition = line.indexOf(":");
			// A colon at index 0 is ignored. Only the text after the first colon is tested, and
			// IPv6 lines fail the dash-only MAC pattern.
			if (macAddressPosition > 0) {

				// Parse the potential mac address
				String macAddressCandidate = line.substring(macAddressPosition + 1).trim();
				if (windowsIsMacAddress(macAddressCandidate)) {
					lastMacAddress = macAddressCandidate;
				}
			}
		}

		// No mac address found
		return null;
	}

	/**
	 * Gets the response from running the Windows ipconfig /all command
	 */
	private String windowsRunIpConfigCommand() throws IOException {
		String outputText;
		debug("Issuing command: ipconfig /all");
		Process p = Runtime.getRuntime().exec("ipconfig /all");
		InputStream stdoutStream = new BufferedInputStream(p.getInputStream());
		StringBuffer buffer = new StringBuffer();
		// Reads stdout to end of stream, one byte per char, so bytes above 0x7F become Latin-1
		// characters.
		for (;;) {
			int c = stdoutStream.read();
			if (c == -1) {
				break;
			}
			buffer.append((char)c);
		}
		outputText = buffer.toString();
		stdoutStream.close();
		return outputText;
	}

	/**
	 * Checks to see if the specified string is of a mac address format
	 */
	private static final boolean windowsIsMacAddress(String macAddressCandidate) {
		// The whole string must be six dash-separated hex pairs, e.g. "00-1A-2B-3C-4D-5E".
		// Colon-separated forms do not match.
		Pattern macPattern = Pattern.compile("[0-9a-fA-F]{2}-[0-9a-fA-F]{2}-[0-9a-fA-F]{2}-[0-9a-fA-F]{2}-[0-9a-fA-F]{2}-[0-9a-fA-F]{2}");
		Matcher m = macPattern.matcher(macAddressCandidate);
		return m.matches();

	}

	/**
	 * Gets a list of InetAddresses that may be used to determine the Windows Host Id
	 */
	private List getWindowsCandidateInetAddresses() throws HostIdException {

		// Build a list of potential ip addresses by looping through each
		// network interface and listing all its ipaddress(es),
		// as a network interface may have more than one address associated with it.
		List candidates = new ArrayList();
		Enumeration netInterfaces = null;
		try {
			netInterfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			e.printStackTrace();
			throw new HostIdException(e.getMessage());
		}
		// ipconfig /all is run again for every IPv4 address found, and each run's output is
		// searched for that address.
		while (netInterfaces.hasMoreElements()) {

			// Next network interface
			NetworkInterface ni = (NetworkInterface) netInterfaces.nextElement();

			// Does it have an ip address associated with it?
			Enumeration enm = ni.getInetAddresses();
			while (enm.hasMoreElements()) {

				// Next associated ip address
				InetAddress ip = (InetAddress) enm.nextElement();
				// Loopback addresses are skipped. Non-IPv4 addresses are then dropped by
				// isValidIPAddress.
				if (!ip.isLoopbackAddress()) {

					String ipAddr = ip.getHostAddress();

					// Only ipv4 addresses are matched against the ipconfig /all output
					if (isValidIPAddress(ipAddr)) {

						// Run the ipConfigCommand to get the mac address
						// If there is no mac address associated with it then skip
						String macAddr;
						try {
							macAddr = windowsParseMacAddress(windowsRunIpConfigCommand(), ipAddr);
						} catch (IOException e) {
							e.printStackTrace();
							throw new HostIdException(e.getMessage());
						}
						// An address with no MAC in the ipconfig output is left out, not treated
						// as an error.
						if (macAddr == null) {
							continue;
						}
						macAddr = removeSpecialCharactersFromMacAddress(macAddr);

						// Get network card description
						String displayName = ni.getDisplayName();
						candidates.add(new HostIdCandidate(ipAddr, macAddr, displayName));
					}
				}
			}
		}
		return candidates;
	}

	/**
	 * Gets the appropriate network address/otherwise uniquely identifiable based on a Linux operating system.
	 */
	private String getLinuxHostId() throws HostIdException {

		String address = "";
		try {
			os_command = LINUX_COMMAND;
			debug("Issuing command: " + os_command);
			Process p = Runtime.getRuntime().exec(LINUX_COMMAND);
			BufferedReader br = new BufferedReader(new InputStreamReader(p
					.getInputStream()));

			boolean nullResponse = true;
			String line;
			while ((line = br.readLine()) != null) {
				nullResponse = false;
				debug(line);
				// Note that output is
				// <space><space>eth0 Link encap:Ethernet HWaddr 00:11:22:33:44:55
				// Here we use substring to remove everything before
				// and including "HWaddr"
				int offset = line.indexOf(HWADDR);
				// The tag must not start the line. The substring skips "HWaddr" plus one separator
				// character, e.g. "... HWaddr 00:11:22:33:44:55" gives "00:11:22:33:44:55".
				if (offset > 0) {
					address = line.substring(HWADDR.length() + 1 + offset);
					break;
				}
			}
			br.close();
			// Empty output is an error. Output without any HWaddr line leaves address empty, so
			// removeSpecialCharactersFromMacAddress throws "too short".
			if (nullResponse) {
				throw new HostIdException("Error executing command " + os_command + " - no response received");
			}
			return removeSpecialCharactersFromMacAddress(address.trim());
		}
		catch (IOException e) {
			String msg = "Unable to issue command " + LINUX_COMMAND + " - " + e.getMessage();
			e.printStackTrace(); 					// For server log
			throw new HostIdException(msg);
		}
	}

	/**
	 * Gets the appropriate network address/otherwise uniquely identifiable based on a Solaris operating system.
	 */
	private String getSolarisHostId() throws HostIdException {

		String address = "";
		try {
			os_command = SOLARIS_COMMAND;
			debug("Issuing command: " + os_command);
			Process p = Runtime.getRuntime().exec(SOLARIS_COMMAND);
			BufferedReader br = new BufferedReader(new InputStreamReader(p
					.getInputStream()));

			boolean nullResponse = true;
			String line;
			// Only the first line is used, trimmed. Unlike the Linux path, no separator removal is
			// done.
			if ((line = br.readLine()) != null) {
				nullResponse = false;
				debug(line);
				address = line.trim();
			}
			br.close();
			if (nullResponse) {
				throw new HostIdException("Error executing command " + os_command + " - no response received");
			}
			return address;
		}
		catch (IOException e) {
			String msg = "Unable to issue command " + SOLARIS_COMMAND + " - " + e.getMessage();
			e.printStackTrace(); 					// For server log
			throw new HostIdException(msg);
		}
	}

	/**
	 * Gets the appropriate network address/otherwise uniquely identifiable based on a AIX operating system.
	 */
	private String getAIXHostId() throws HostIdException {

		String address = "";
		try {
			os_command = AIX_COMMAND;
			debug("Issuing command: " + os_command);
			Process p = Runtime.getRuntime().exec(AIX_COMMAND);
			BufferedReader br = new BufferedReader(new InputStreamReader(p
					.getInputStream()));

			boolean nullResponse = true;
			String line;
			// Same single-line handling as Solaris: the first trimmed line of output is the id.
			if ((line = br.readLine()) != null) {
				nullResponse = false;
				debug(line);
				address = line.trim();
			}
			br.close();
			if (nullResponse) {
				throw new HostIdException("Error executing command " + os_command + " - no response received");
			}
			return address;
		}
		catch (IOException e) {
			String msg = "Unable to issue command " + AIX_COMMAND + " - " + e.getMessage();
			e.printStackTrace(); 					// For server log
			throw new HostIdException(msg);
		}
	}

	/**
	 * Gets the appropriate network address/otherwise uniquely identifiable based on a HP operating system.
	 */
	private String getHPUXHostId() throws HostIdException {

		String address = "";
		try {
			os_command = HPUX_COMMAND;
			debug("Issuing command: " + os_command);
			Process p = Runtime.getRuntime().exec(HPUX_COMMAND);
			BufferedReader br = new BufferedReader(new InputStreamReader(p
					.getInputStream()));

			boolean nullResponse = true;
			String line;
			if ((line = br.readLine()) != null) {
				nullResponse = false;
				debug(line);
				address = line.trim();
			}
			br.close();
			if (nullResponse) {
				throw new HostIdException("Error executing command " + os_command + " - no response received");
			}
			return address;
		}
		catch (IOException e) {
			String msg = "Unable to issue command " + HPUX_COMMAND + " - " + e.getMessage();
			e.printStackTrace(); 					// For server log
			throw new HostIdException(msg);
		}
	}


	/**
	 * Gets the appropriate network address/otherwise uniquely identifiable based on a MAC operating system.
	 */
	private String getMACHostId() throws HostIdException {
		// Not supported yet
		return "";
	}

	/**
	 * Gets the appropriate network address/otherwise uniquely identifiable based on a NetWare operating system.
	 */
	private String getNetwareHostId() throws HostIdException {

		try {
			InetAddress addr = InetAddress.getLocalHost();
			// On NetWare the id is the local host name, not a hardware address.
			return addr.getHostName() ;
		}
		catch (UnknownHostException e) {
			String msg = "Cannot determine netware host: " + e.getMessage();
			e.printStackTrace(); 					// For server log
			throw new HostIdException(msg);
		}
	}


	/**
	 * Removes the separators from the network card address string
	 */
	private String removeSpecialCharactersFromMacAddress(String address) throws HostIdException {
		String addr = address.toUpperCase();
		// Keeps characters 0-1, 3-4, 6-7, 9-10, 12-13 and 15-16, dropping whatever sits at 2, 5,
		// 8, 11 and 14. Anything past 17 is ignored, e.g. "00:11:22:aa:bb:cc" gives
		// "001122AABBCC".
		if (addr.length() >= 17) {
			return (new StringBuffer(String.valueOf(addr.substring(0, 2)))).append(addr.substring(3, 5)).
				append(addr.substring(6, 8)).append(addr.substring(9, 11)).append(addr.substring(12, 14)).
				append(addr.substring(15, 17)).toString();
		} else {
			throw new HostIdException("Unable to determine host id - address string too short: " + address);
		}
	}

	/**
	 * Returns an unencrypted ebase host id string
	 */
	static String decryptHostId(String encryptedHostId) throws LicenceException {
		String key = "UGD758FVGKS85JF75JD8440KNXYQP06";
		// Must be built exactly as in GetHostId.encrypt, or ids produced there will not decrypt.
		String key1 =
			new StringBuffer(String.valueOf(key.substring(6, 7))).
				append(key.substring(19, 20)).
				append(key.substring(8, 9)).
				append(key.substring(10, 11)).
				append(key.substring(29, 30)).
				append(key.substring(22, 23)).
				append(key.substring(15, 16)).
				append(key.substring(2, 3)).
				toString();
 		UFSEncryption crypt = new UFSEncryption(5, key1);
		try {
			// Lower-cased to undo the upper-casing applied when the id was produced. A null
			// argument throws inside the try and ends up as "Host id parameter invalid".
			return crypt.decryptStringToString(encryptedHostId.toLowerCase());
		}
		catch (FormSecurityException e) {
			throw new LicenceException("Unable to decrypt hostid string - " + e.getMessage());
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new LicenceException("Host id parameter invalid");
		}
	}

	/**
	 * Dumps the supplied message if set to debug
	 */
	private void debug(String msg) {
		if (_debug)
			Helper.log(msg);
	}


	/**
	 * Determines if the specified string is of an ip address format
	 */
	private boolean isValidIPAddress(String ipAddressCandidate) {
		// Must be nnn.nnn.nnn.nnn
		Pattern ipPattern = Pattern.compile("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b");
		// Only the shape is checked: four dot-separated groups of one to three digits. Group
		// values are not range-checked.
		Matcher m = ipPattern.matcher(ipAddressCandidate);
		return m.matches();

	}

	/**
	 * When this method is called then more than one (active) network interface already exists.
	 * The user is invited to input one of the network interfaces for use as a server licence string.
	 */
	private String getUserSpecifiedIPAddress(List ipAddresses) throws HostIdException {

		// Display the list
		System.out.println("\nMore than one network adapter has been detected. Please select a permanent adapter from the \nfollowing list. Note that the selected adapter must be active when the Ebase Server is started.\n\nEnter the number corresponding with your selection and press the Return key:");
		Iterator iter = ipAddresses.iterator();
		int i = 1;
		while (iter.hasNext()) {
			HostIdCandidate ipc = (HostIdCandidate)iter.next();
			System.out.println("  " + i + ". " + ipc.getDesc() + " / " + ipc.getIPAddr());
			i++;
		}
		System.out.println("  ");

		// Wait for input from stdin
		InputStreamReader isr = new InputStreamReader(System.in);
		BufferedReader br = new BufferedReader(isr);
		String s = null;
		try {
			// Keeps reading lines until one is a number from 1 to the list size. Non-numeric and
			// out-of-range entries are ignored.
			while ((s = br.readLine()) != null) {
				try {
					int j = Integer.valueOf(s).intValue();
					if (j > 0 && j <= ipAddresses.size()) {
						// The menu numbers start at 1, so the choice is shifted to a zero-based
						// index.
						return (String)((HostIdCandidate)ipAddresses.get(j - 1)).getMacAddr();
					}
				} catch (NumberFormatException e) {
					continue;
				}
			}
		} catch (IOException ioe) {
			throw new HostIdException("I/O Error reading keyboard response");
		}
		return null;
	}

	/**
	 * Class that encapsulates the elements a host id
	 */
	class HostIdCandidate {

		String IPAddr;
		String desc;
		String macAddr;

		/**
		 * Parameter order is IP address, MAC address, description, which differs from the field
		 * declaration order.
		 */
		public HostIdCandidate(String IPAddr, String macAddr, String desc) {
			this.IPAddr = IPAddr;
			this.macAddr = macAddr;
			this.desc = desc;
		}

		public String getIPAddr() {
			return IPAddr;
		}

		public String getDesc() {
			return desc;
		}

		public String getMacAddr() {
			return macAddr;
		}

	}
}
