package com.evvalio.ufs.licence;

import com.evvalio.ufs.security.FormSecurityException;
import com.evvalio.ufs.security.UFSEncryption;

final class GetHostId {

	boolean _debug;

	public GetHostId(boolean debug) {
		_debug = debug;
	}

	/**
	 * To be run from the command line to identify the hosts id and create a server licence string
	 */
	public static void main(String[] args) {
		GetHostId gh;
		// Debug output is on only when the system property "debug" equals "true" in any case; a
		// missing property or any other value leaves it off.
		if (System.getProperty("debug") == null || !System.getProperty("debug").equalsIgnoreCase("true"))
			gh = new GetHostId(false);
		else
			gh = new GetHostId(true);
		try {
			System.out.println("Ebase licence string: " + gh.getEncryptedHostId());
		} catch (HostIdException e) {
			System.out.println("Error identifying host: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Gets the hosts unique identifier, e.g. network address or processor id
	 */
	private String getEncryptedHostId() throws HostIdException {

		// Get unencrypted host id
		HostId host = new HostId(_debug);
		String selectedId = host.getHostId();
		if (_debug)
			System.out.println("Unencrypted host id: " + selectedId);

		// Now encrypt the hostid string
		return encrypt(selectedId).toUpperCase();
	}


	/**
	 * Encrypt the supplied value using a private UFS key
	 */
	private String encrypt(String inValue) throws HostIdException {

		// Create a key from the values in the private key string
		String key = "UGD758FVGKS85JF75JD8440KNXYQP06";
		// The key is eight single characters taken from key at fixed offsets. HostId.decryptHostId
		// builds it the same way, so both must change together.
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

		UFSEncryption encrypt = new UFSEncryption(5, key1);
		try {
			// The caller upper-cases this result, and decryptHostId lower-cases it again before
			// decrypting.
			return encrypt.encryptStringToString(inValue);
		} catch (FormSecurityException fse) {
			throw new HostIdException(fse.getMessage());
		} catch (Throwable t) {
			// Any failure other than FormSecurityException is reported with the fixed message
			// below.
			System.out.println(t.getMessage());
			throw new HostIdException("Encryption error, possibly using Java version prior to 1.4 and security jars are missing");
		}
	}

}
