package com.evvalio.ufs.kernel;

import com.evvalio.common.StringUtil;
import com.evvalio.ufs.utility.DateFormat;
import com.evvalio.ufs.utility.ProfileTimer;
import com.evvalio.ufs.utility.ProxyUtility;
import com.evvalio.ufs.workflow.resource.AssignmentHandler;
import com.evvalio.ufs.workflow.security.SecurityHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

/**
 * this class contains the database and jndi information needed to form a connection
 * to the environment.
 */
@SuppressWarnings("serial")
public class RWProperties implements Serializable {

	private boolean propertiesFileMissing;
	private String DBUser;
	private String DBPwd;
	private String JDBCUrl;
	private String JDBCDriver;
	private String externalDatasourceId;
	private boolean useConnectionPooling;
	/**
	 * Fields declared static are shared by all instances. Each instance created with doInit true
	 * overwrites them for the whole process.
	 */
	private static String exportDirectory;
	private static boolean logError;
	private static boolean logInfo;

	private static boolean retainOldLogs;
	private static boolean retainOldAuditLogs;
	private static String auditLogFileName;
	private static String auditLogDirName;

	private String systemMode;
	/**
	 * This is set only from Ufs.systemMode in initProperties, and it is false for an instance
	 * built with doInit false.
	 */
	private boolean productionMode = false;
	private static String parameterSubstitutionString;
	private static String userNullString;
	private static String transportDirectoryName;
	private static String fileAccessRoot;
	private String installationPreferencesFileName;
	private static String emailHostId;
	private static int schedulerWakeupInterval;
	private static String mqHostId;
	private String jdbcNamingPrefix;
	private String transactionJNDIName;
	private int transactionTimeout;
	private String designerTransactionJNDIName;
	private String XMLClientServlet;
	private String batchServlet;
	private boolean parameterEncryption;
	private static String logFileName;
	private static String logDirName;
	private boolean presentationBorderSurround;
	private boolean skipBrowserAttributesCheck;
	private boolean browserBackButtonSupported;
	private static int toolTipDismissDelay;
	private static int toolTipInitialDelay;
	private static int toolTipReshowDelay;

	private boolean useUserManagerForDesignerAuthentication = false;

	// LDAP properties
	private String ldapAttributesFileName;
	private String ldapRegistryHost;
	private String ldapRegistryPort;
	private String ldapBaseDistinguishedName;
	private String ldapBindDistinguishedName;
	private String ldapBindPassword;
	private String userKeyAttributeName;
	private String userRoleAttributeName;
	private int ldapCacheRefreshPeriod = 0;
	private boolean ldapDebug = false;

	private String scanningConfigTemplateFile = null;
	private String scanningConfigExportDirectory = null;
	private String scanningConfigExportFilename = null;
	private String ghostscriptHome = null;
	private String fileDirectoryName = null;
	private String pdfDirectoryName = null;
	private SizeFormatter maxUploadFileSize;
	private String uploadFileTypesStr;
	private HashMap uploadFileTypes;
	private String systemName;

	private String defaultMasterPageName;
	private String defaultPrintPageSizeName;
	private String defaultPrintPageOrientation;
	private String printFontsDirectory;
	private boolean pdaOperation;

	/**
	 * port for secure socket
	 * */
	private int SSLPort;
	/**
	 * The value stays -1 until a successful load replaces it with the property or
	 * DEFAULT_MAX_LOOP_COUNT (10000).
	 */
	private int maxLoopCount = -1;

	private String logonExitServlet;

	/**
	 * Class Name of user manger.
	 * */
	private String userManagerClassName;

	/**
	 * Class Name of authorisation manger.
	 * */
	private String authorisationManagerClassName;

	// Workflow properties
	protected String assignmentHandlerClassName;
	protected String securityHandlerClassName;
	private AssignmentHandler assignmentHandler = null;
	private SecurityHandler securityHandler = null;
	protected String identityMangerClassName;
	private List activityTypes;
	protected String organisationCalendarId;
	protected String holidayClassNames;

	protected String workflowServerHost;
	protected String workflowServerWebapp;
	protected String workflowServerPort;
	protected boolean workflowServerIsSecure;

	/** Parameter to control whether wizard presented within FORM tag. */
	private boolean globalHtmlForm = false;

	/** Parameter to control whether the data entry cursor should default to first field. */
	private boolean defaultFocusToFirstField;

	/**
	 * These stay null when the property is absent, even though the matching booleans get defaults.
	 * checkProperties relies on that to detect the absence.
	 */
	private String useConnectionPoolingStr = null;
	private String logErrorStr = null;
	private String logInfoStr = null;

	private int callUrlMethod;

	private String defaultTNS = null;

	private static String proxyHost;
	private static String proxyPort;
	private static boolean proxyAuthentication;
	private static String proxyUsername;
	private static String proxyPassword;

	public static final String DEFAULT_PARAMETER_SUBSTITUTION_STRING = "&&";

	private static final String DEFAULT_USER_NULL_STRING = "**Null**";
	private static final boolean DEFAULT_LOG_ERROR = true;
	private static final boolean DEFAULT_LOG_INFO = false;
	private static final String DEFAULT_LOG_DIR_NAME = ".";
	private static final String DEFAULT_LOG_FILE_NAME = "ufs.log";
	private static final boolean DEFAULT_RETAIN_OLD_LOGS = false;
	private static final String DEFAULT_AUDIT_LOG_DIR_NAME = ".";
	private static final String DEFAULT_AUDIT_LOG_FILE_NAME = "security_audit.log";
	private static final boolean DEFAULT_RETAIN_OLD_AUDIT_LOGS = false;
	private static final boolean DEFAULT_USE_CONNECTION_POOLING = true;
	private static final String DEFAULT_REPOSITORY_DATASOURCE_ID = "UFSREPOSITORY";
	private static final String DEFAULT_TRANSACTION_JNDI_NAME = "java:comp/UserTransaction";
	private static final int DEFAULT_TRANSACTION_TIMEOUT = 0;
	private static final int DEFAULT_SCHEDULER_WAKEUP_INTERVAL = 600;

	private static final String DEFAULT_DATE_FORMAT = "dd/mm/yyyy";
	private static final int DEFAULT_TOOL_TIP_DISMISS_DELAY = 4000;
	private static final int DEFAULT_TOOL_TIP_INITIAL_DELAY = 750;
	private static final int DEFAULT_TOOL_TIP_RESHOW_DELAY = 500;
	private static final String DEFAULT_LDAP_REGISTRY_PORT = "389";
	private static final String DEFAULT_LDAP_COMMON_NAME = "cn";
	private static final String DEFAULT_MAX_UPLOAD_FILE_SIZE = "1M";
	private static final int DEFAULT_MAX_LOOP_COUNT = 10000;
	private static final String DEFAULT_MASTER_PAGE_NAME = "<none>";
	private static final String DEFAULT_PRINT_PAGE_SIZE_NAME = "A4";
	private static final String DEFAULT_PRINT_PAGE_ORIENTATION = "Portrait";
	private static final String DEFAULT_PRINT_FONTS_DIRECTORY = "";
	private static final int DEFAULT_SSL_PORT = 443;

	private static final int DEFAULT_CALL_URL_METHOD = 1;

	private static final String DEFAULT_TNS = "http://www.evvalio.com";

	private static final String HTTP_METHOD_POST = "POST";

	private static final String HTTP_METHOD_GET = "GET";

	/**
	 * @ignore
	 */
	public RWProperties() throws MissingResourceException {
		this(true);
	}

	/**
	 * @ignore
	 */
	public RWProperties(boolean doInit) throws MissingResourceException {
		// With doInit false nothing is loaded. Instance fields keep their field defaults, static
		// fields keep what an earlier load set, and the proxy settings are not applied.
		if (doInit) {
			initProperties();
			// After a failed load most properties are unset, and checkProperties reports the file.
			if (!propertiesFileMissing) {
				printProperties();
			}
			// This runs after initProperties so that it uses the proxy values just loaded. If the
			// file was missing, those values are whatever the static fields already held.
			ProxyUtility.setProxy(proxyHost, proxyPort, proxyAuthentication, proxyUsername, proxyPassword);
		}
	}

	/**
	 * Checks that all of the required properties exist, and throws a FormException if a problem is found
	 * 
	 * @exception FormException
	 *                thrown if a required property is missing
	 */
	public void checkProperties() throws FormException {
		String msg = null;
		// Only the first problem found is reported, so the order of these tests sets which message
		// is shown.
		if (propertiesFileMissing) {
			msg = "Property file UFSSetup.properties";
		} else {
			if (DBUser == null) {
				msg = "property Ufs.dbUserid";
			} else if (DBPwd == null) {
				msg = "property Ufs.dbPassword";
			} else if (JDBCDriver == null) {
				msg = "property Ufs.dbDriver";
			} else if (JDBCUrl == null) {
				msg = "property Ufs.dbURL";
			} else if (externalDatasourceId == null) {
				msg = "property Ufs.DatasourceName";
			} else if (useConnectionPoolingStr == null) {
				msg = "property Ufs.useConnectionPooling";
			} else if (logErrorStr == null) {
				msg = "property Ufs.logError";
			} else if (logInfoStr == null) {
				msg = "property Ufs.logInfo";
			} else if (parameterSubstitutionString == null) {
				// The datasource name, substitution string and user null string have defaults in
				// initProperties. After a successful load they are null only if a static field was
				// reset elsewhere, for example through setParameterSubstitutionString(null).
				msg = "property Ufs.parameterSubstitutionString";
			} else if (userNullString == null) {
				msg = "property Ufs.userNullString";
			}
		}

		if (msg != null) {
			msg += " is missing";
			throw new FormException(msg);
		}
	}

	/**
	 * This returns null when there is no restriction (property absent or "all") and when a token
	 * is rejected. Otherwise it returns the set of allowed types.
	 */
	public HashMap extractUploadFileTypes(String types) {
		// a missing property or "all" means no restriction
		if (types == null || types.equalsIgnoreCase("all"))
			return null;
		// Each key maps to itself and lookups are case-sensitive. A repeated type is stored once.
		// A property that is present but blank gives an empty map, which is not the same as the
		// null returned for "all".
		HashMap map = new HashMap();
		Reader r = new BufferedReader(new StringReader(types));
		// A word token is a run of letters, digits and the characters - . / \. Spaces, commas
		// and other separators end it, and the switch ignores every non-word token. For example
		// "pdf, doc txt" yields the keys pdf, doc and txt.
		StreamTokenizer st = new StreamTokenizer(r);
		st.ordinaryChars('-', '9');
		st.wordChars('-', '9');
		st.wordChars('\\', '\\');

		try {
			while (st.nextToken() != StreamTokenizer.TT_EOF) {
				switch (st.ttype) {
				case StreamTokenizer.TT_WORD:
					if (st.sval.indexOf('.') == -1 && st.sval.indexOf('/') == -1 && st.sval.indexOf('\\') == -1)
						map.put(st.sval, st.sval);
					else {
						Helper.logDesignerError("Invalid file type " + st.sval + " in parameter uploadFileTypes");
						// One rejected token discards the types read before it, and the whole
						// result becomes null.
						return null;
					}
					break;
				default:
				}
			}
		} catch (IOException e) {
		}
		return map;
	}

	/**
	 * Returns the value for property Ufs.batchServlet
	 */
	public String getBatchServlet() {
		// This is null when the property is absent.
		return batchServlet;
	}

	/**
	 * Returns an indicator as to whether to encrypt parameters passed on hypertext links.
	 */
	public boolean isParameterEncryption() {
		// This defaults to true.
		return parameterEncryption;
	}

	/**
	 * Returns the value for property Ufs.dbPassword
	 */
	public String getDBPwd() {
		return DBPwd;
	}

	/**
	 * Returns the value for property Ufs.dbUserid
	 */
	public String getDBUser() {
		// This has no default.
		return DBUser;
	}

	/**
	 * Returns the value for property Ufs.emailHostId
	 */
	public static String getEmailHostId() {
		// This is static and null when the property is absent.
		return emailHostId;
	}

	/**
	 * Returns the value for property Ufs.DatasourceName
	 */
	public String getExternalDatasourceId() {
		// The default is "UFSREPOSITORY".
		return externalDatasourceId;
	}

	/**
	 * Returns the value for property Designer.toolTip.dismissDelay
	 */
	public static int getToolTipDismissDelay() {
		// The default is 4000.
		return toolTipDismissDelay;
	}

	/**
	 * Returns the value for property Designer.toolTip.initialDelay
	 */
	public static int getToolTipInitialDelay() {
		// The default is 750.
		return toolTipInitialDelay;
	}

	/**
	 * Returns the value for property Designer.toolTip.reshowDelay
	 */
	public static int getToolTipReshowDelay() {
		// The default is 500.
		return toolTipReshowDelay;
	}
	
	/**
	 * @return the value for property Ufs.installationPreferencesFileName 
	 */
	public String getInstallationPreferencesFileName() {
		// This is null when the property is absent.
		return installationPreferencesFileName;
	}

	/**
	 * @ignore
	 */
	public String getJDBCDriver() {
		return JDBCDriver;
	}

	/**
	 * @ignore
	 */
	public String getJdbcNamingPrefix() {
		// This has no default.
		return jdbcNamingPrefix;
	}

	/**
	 * @ignore
	 */
	public String getJDBCUrl() {
		// This has no default.
		return JDBCUrl;
	}

	/**
	 * Return the value for property Ufs.logError
	 */
	public static boolean getLogError() {
		// This is static and defaults to true.
		return logError;
	}

	/**
	 * Return the value for property Ufs.logInfo
	 */
	public static boolean getLogInfo() {
		// This is static and defaults to false.
		return logInfo;
	}

	/**
	 * Returns the value for property Ufs.mqHostId
	 */
	public static String getMQHostId() {
		// This is static and null when the property is absent.
		return mqHostId;
	}

	/**
	 * Returns the parameter substitution string
	 */
	public static String getParameterSubstitutionString() {
		// The default is "&&" after a successful load.
		return parameterSubstitutionString;
	}

	/**
	 * Sets the parameter substitution string
	 */
	public static void setParameterSubstitutionString(String parameterSubstitutionString) {
		// This is a static field, so the new string applies to every instance.
		RWProperties.parameterSubstitutionString = parameterSubstitutionString;
	}

	/**
	 * Returns the scheduler wakeup interval.
	 */
	public int getSchedulerWakeupInterval() {
		// The interval is stored in a static field, so every instance returns the last loaded
		// value.
		return schedulerWakeupInterval;
	}

	/**
	 * Returns the transaction JNDI name.
	 */
	public String getTransactionJNDIName() {
		// The default is "java:comp/UserTransaction".
		return transactionJNDIName;
	}

	/**
	 * Returns the designer transaction JNDI name.
	 */
	public String getDesignerTransactionJNDIName() {
		// This defaults to the transaction JNDI name.
		return designerTransactionJNDIName;
	}

	/**
	 * Returns the set up property Ufs.transportDirectoryName If that property is not set then a FormException is thrown
	 */
	public static String getTransportDirectoryName() throws FormException {
		// A null value is reported as a FormException rather than returned. An empty string passes
		// this test.
		if (transportDirectoryName == null)
			throw new FormException("property Ufs.transportDirectoryName not set");

		return transportDirectoryName;
	}
	
	/**
	 * Returns the value for property Ufs.fileAccessRoot, or throws a FormException if this property is not set.
	 */
	public static String getFileAccessRoot() throws FormException {
		// An empty string passes, and only null throws.
		if (fileAccessRoot == null)
			throw new FormException("property Ufs.fileAccessRoot not set");
		return fileAccessRoot;
	}

	/**
	 * Returns the value for property Ufs.scanningConfigExportDirectory, or throws a FormException if this property
	 * is not set.
	 */
	public String getScanningConfigExportDirectory() throws FormException {
		// The property has no default, so this throws until it is set.
		if (scanningConfigExportDirectory == null)
			throw new FormException("property Ufs.scanningConfigExportDirectory not set");

		return scanningConfigExportDirectory;
	}

	/**
	 * Returns the value for property Ufs.scanningConfigExportFilename, or throws a FormException if this property
	 * is not set.
	 */
	public String getScanningConfigExportFilename() throws FormException {
		// The property has no default, so this throws until it is set.
		if (scanningConfigExportFilename == null)
			throw new FormException("property Ufs.scanningConfigExportFilename not set");

		return scanningConfigExportFilename;
	}

	/**
	 * Returns the value for property Ufs.ghostscriptHomeDirectory, or throws a FormException if this property is
	 * not set.
	 */
	public String getGhostscriptHome() throws FormException {
		// The property has no default, so this throws until it is set.
		if (ghostscriptHome == null)
			throw new FormException("property Ufs.ghostscriptHomeDirectory not set");

		return ghostscriptHome;
	}

	/**
	 * Returns the value for property Ufs.scanningConfigTemplateFile, or throws a FormException if this property is
	 * not set.
	 */
	public String getScanningConfigTemplateFile() throws FormException {
		// The property has no default, so this throws until it is set.
		if (scanningConfigTemplateFile == null)
			throw new FormException("property Ufs.scanningConfigTemplateFile not set");

		return scanningConfigTemplateFile;
	}

	/**
	 * Returns whether connection pooling is to be used or not
	 */
	public boolean getUseConnectionPooling() {
		// This defaults to true when the property is absent.
		return useConnectionPooling;
	}

	/**
	 * Returns the value for property Ufs.userNullString
	 */
	public String getUserNullString() {
		// The default is "**Null**".
		return userNullString;
	}

	/**
	 * Returns the value for property Ufs.XMLClientServlet
	 */
	public String getXMLClientServlet() {
		// This is null when the property is absent.
		return XMLClientServlet;
	}

	/**
	 * @ignore
	 */
	public String getDefaultMasterPageName() {
		return defaultMasterPageName;
	}

	/**
	 * @ignore
	 */
	public String getDefaultPrintPageSizeName() {
		// The default is "A4".
		return defaultPrintPageSizeName;
	}

	/**
	 * @ignore
	 */
	public String getDefaultPrintPageOrientation() {
		// The default is "Portrait".
		return defaultPrintPageOrientation;
	}

	/**
	 * @ignore
	 */
	public String getAssignmentHandlerClassName() {
		// This is null when Workflow.AssignmentHandler is absent.
		return assignmentHandlerClassName;
	}

	/**
	 * @ignore
	 */
	public String getOrganisationCalendarId() {
		// This is null when the property is absent.
		return organisationCalendarId;
	}

	/**
	 * @ignore
	 */
	public void setOrganisationCalendarId(String organisationCalendarId) {
		this.organisationCalendarId = organisationCalendarId;
	}

	/**
	 * @ignore
	 */
	public String getHolidayClassNames() {
		// This is the raw string, not split into class names.
		return holidayClassNames;
	}

	/**
	 * @ignore
	 */
	public void setHolidayClassNames(String holidayClassNames) {
		this.holidayClassNames = holidayClassNames;
	}

	/**
	 * @ignore
	 */
	public void setAssignmentHandlerClassName(String name) {
		assignmentHandlerClassName = name;
	}

	/**
	 * @ignore
	 */
	public String getSecurityHandlerClassName() {
		// This is null when Workflow.SecurityHandler is absent.
		return securityHandlerClassName;
	}

	/**
	 * @ignore
	 */
	public void setSecurityHandlerClassName(String name) {
		securityHandlerClassName = name;
	}

	/**
	 * @ignore
	 */
	public AssignmentHandler getAssignmentHandler() throws SetupPropertiesException {
		// A missing property is reported on every call, even though no instance is cached.
		if (getAssignmentHandlerClassName() == null) {
			throw new SetupPropertiesException("property Workflow.AssignmentHandler not set");
		}
		if (assignmentHandler == null) {
			try {
				// The class must have a public no-argument constructor. The instance is created on
				// the first call and reused afterwards, so a later change to the class name has no
				// effect once an instance exists.
				Class clazz = Class.forName(getAssignmentHandlerClassName());
				Constructor constructor = clazz.getConstructor();
				assignmentHandler = (AssignmentHandler) constructor.newInstance();
				// When both properties name the same class, a single instance serves both roles.
				// The class must then implement SecurityHandler too, or the cast fails and is
				// reported as a SetupPropertiesException.
				if (getSecurityHandlerClassName() != null
						&& getSecurityHandlerClassName().equals(getAssignmentHandlerClassName())) {
					securityHandler = (SecurityHandler) assignmentHandler;
				}
			} catch (Exception e) {
				throw new SetupPropertiesException("Error instantiating implementing class "
						+ getAssignmentHandlerClassName() + " for property Workflow.AssignmentHandler. "
						+ e.getMessage(), e);
			}
		}
		return assignmentHandler;
	}

	/**
	 * @ignore
	 */
	public SecurityHandler getSecurityHandler() throws SetupPropertiesException {
		// A missing class name is checked before the cache, so configuration errors surface on
		// each call.
		if (getSecurityHandlerClassName() == null) {
			throw new SetupPropertiesException("property Workflow.SecurityHandler not set");
		}
		if (securityHandler == null) {
			try {
				Class clazz = Class.forName(getSecurityHandlerClassName());
				Constructor constructor = clazz.getConstructor();
				securityHandler = (SecurityHandler) constructor.newInstance();
				// This is the mirror of getAssignmentHandler. Whichever getter runs first creates
				// the shared instance, and the other getter then returns it without instantiating
				// again.
				if (getAssignmentHandlerClassName() != null
						&& getSecurityHandlerClassName().equals(getAssignmentHandlerClassName())) {
					assignmentHandler = (AssignmentHandler) securityHandler;
				}
			} catch (Exception e) {
				throw new SetupPropertiesException("Error instantiating implementing class "
						+ getSecurityHandlerClassName() + " for property Workflow.SecurityHandler. "
						+ e.getMessage(), e);
			}
		}
		return securityHandler;
	}

	/**
	 * @ignore
	 */
	public List getActivityTypes() {
		return activityTypes;
	}

	/**
	 * This reads UFSSetup.properties from the classpath through ResourceBundle lookup. Each
	 * property's default applies only when that key is absent.
	 */
	private void initProperties() {
		PropertyResourceBundle setupProperties = null;

		// These four are reset before the load is attempted, so a failed load leaves no log or
		// audit names from an earlier instance behind.
		logFileName = null;
		logDirName = null;

		auditLogFileName = null;
		auditLogDirName = null;

		System.out.println("Loading Property file UFSSetup.properties");
		try {
			// The flag is raised before the lookup and lowered only after it succeeds, so any
			// exception from getBundle or from the cast leaves it true, and checkProperties then
			// reports the missing file first.
			propertiesFileMissing = true;
			setupProperties = (PropertyResourceBundle) PropertyResourceBundle.getBundle("UFSSetup");
			propertiesFileMissing = false;
			System.out.println("UFSSetup property file found");
		} catch (Exception e) {
			System.out
					.println("ERROR - property file UFSSetup.properties either not found or contains invalid properties");
			e.printStackTrace();
			System.out.println(e.getMessage());
			// Returning here leaves every property at its field default (mostly null, false or 0)
			// while static fields keep whatever an earlier instance loaded. printProperties reads
			// activityTypes and maxUploadFileSize, which are set only further down, so the
			// constructor does not print them.
			return;
		}

		// Database credentials have no default, so an absent key leaves them null for
		// checkProperties to report.
		DBUser = getStringValue(setupProperties, "Ufs.dbUserid", null);
		DBPwd = getStringValue(setupProperties, "Ufs.dbPassword", null);
		JDBCDriver = getStringValue(setupProperties, "Ufs.dbDriver", null);
		JDBCUrl = getStringValue(setupProperties, "Ufs.dbURL", null);
		externalDatasourceId = getStringValue(setupProperties, "Ufs.DatasourceName",
				DEFAULT_REPOSITORY_DATASOURCE_ID);
		// The raw string is kept beside the parsed boolean because the boolean always gets a
		// default. checkProperties can see that the property was absent only through this string.
		useConnectionPoolingStr = getStringValue(setupProperties, "Ufs.useConnectionPooling", null);
		useConnectionPooling = getBooleanValue(setupProperties, "Ufs.useConnectionPooling",
				DEFAULT_USE_CONNECTION_POOLING);
		logErrorStr = getStringValue(setupProperties, "Ufs.logError", null);
		logError = getBooleanValue(setupProperties, "Ufs.logError", DEFAULT_LOG_ERROR);
		logInfoStr = getStringValue(setupProperties, "Ufs.logInfo", null);
		logInfo = getBooleanValue(setupProperties, "Ufs.logInfo", DEFAULT_LOG_INFO);
		logFileName = getStringValue(setupProperties, "Ufs.logFileName", DEFAULT_LOG_FILE_NAME);
		logDirName = getStringValue(setupProperties, "Ufs.logDirName", DEFAULT_LOG_DIR_NAME);
		retainOldLogs = getBooleanValue(setupProperties, "Ufs.retainOldLogs", DEFAULT_RETAIN_OLD_LOGS);
		auditLogFileName = getStringValue(setupProperties, "Ufs.auditLogFileName", DEFAULT_AUDIT_LOG_FILE_NAME);
		auditLogDirName = getStringValue(setupProperties, "Ufs.auditLogDirName", DEFAULT_AUDIT_LOG_DIR_NAME);
		retainOldAuditLogs = getBooleanValue(setupProperties, "Ufs.retainOldAuditLogs",
				DEFAULT_RETAIN_OLD_AUDIT_LOGS);
		parameterSubstitutionString = getStringValue(setupProperties, "Ufs.parameterSubstitutionString",
				DEFAULT_PARAMETER_SUBSTITUTION_STRING);
		userNullString = getStringValue(setupProperties, "Ufs.userNullString", DEFAULT_USER_NULL_STRING);
		transportDirectoryName = getStringValue(setupProperties, "Ufs.transportDirectoryName", null);
		fileAccessRoot = getStringValue(setupProperties, "Ufs.fileAccessRoot", null);
		scanningConfigExportDirectory = getStringValue(setupProperties, "Ufs.scanningConfigExportDirectory", null);
		scanningConfigExportFilename = getStringValue(setupProperties, "Ufs.scanningConfigExportFilename", null);
		scanningConfigTemplateFile = getStringValue(setupProperties, "Ufs.scanningConfigTemplateFile", null);
		ghostscriptHome = getStringValue(setupProperties, "Ufs.ghostscriptHomeDirectory", null);
		fileDirectoryName = getStringValue(setupProperties, "Ufs.fileDirectoryName", null);
		pdfDirectoryName = getStringValue(setupProperties, "Ufs.pdfDirectoryName", null);
		systemMode = getStringValue(setupProperties, "Ufs.systemMode", null);
		
		// A mode counts as production when its first four characters are "prod" in any case, e.g.
		// "Production" or "PROD2". Values shorter than four characters never count. Nothing in
		// this class sets productionMode back to false.
		if (systemMode != null && systemMode.length() >= 4) {
			if (systemMode.substring(0, 4).equalsIgnoreCase("prod")) {
				productionMode = true;
			}
		}

		jdbcNamingPrefix = getStringValue(setupProperties, "Ufs.jdbcNamingPrefix", null);
		transactionJNDIName = getStringValue(setupProperties, "Ufs.transactionJNDIName",
				DEFAULT_TRANSACTION_JNDI_NAME);
		// A timeout of 0 is stored when the property is absent. A non-numeric value throws.
		transactionTimeout = getIntValue(setupProperties, "Ufs.transactionTimeout", DEFAULT_TRANSACTION_TIMEOUT);
		// The designer name defaults to the already loaded transactionJNDIName, so this line must
		// stay after the line that reads it.
		designerTransactionJNDIName = getStringValue(setupProperties, "Ufs.designerTransactionJNDIName",
				transactionJNDIName);

		emailHostId = getStringValue(setupProperties, "Ufs.emailHostId", null);
		mqHostId = getStringValue(setupProperties, "Ufs.mqHostId", null);
		installationPreferencesFileName = getStringValue(setupProperties,
				"Ufs.installationPreferencesFileName", null);

		batchServlet = getStringValue(setupProperties, "Ufs.batchServlet", null);
		XMLClientServlet = getStringValue(setupProperties, "Ufs.XMLClientServlet", null);

		// The default wakeup interval is 600. The property is parsed as an int, so a non-numeric
		// value throws.
		schedulerWakeupInterval = getIntValue(setupProperties, "Ufs.schedulerWakeupInterval",
				DEFAULT_SCHEDULER_WAKEUP_INTERVAL);

		String maxUploadFileSizeStr = getStringValue(setupProperties, "Ufs.maxUploadFileSize",
				DEFAULT_MAX_UPLOAD_FILE_SIZE);
		// Without the property, the "1M" default is passed here, so maxUploadFileSize is never
		// null after a successful load.
		maxUploadFileSize = new SizeFormatter(maxUploadFileSizeStr);
		uploadFileTypesStr = getStringValue(setupProperties, "Ufs.uploadFileTypes", null);
		uploadFileTypes = extractUploadFileTypes(uploadFileTypesStr);

		// Parameter encryption is on unless the property is present and not "true".
		parameterEncryption = getBooleanValue(setupProperties, "Ufs.parameterEncryption", true);
		String dateFormat = getStringValue(setupProperties, "Ufs.dateFormat", DEFAULT_DATE_FORMAT);
		int dateSel;
		for (dateSel = 0; dateSel < DateFormat.SUPPORTED_DATE_FORMATS.length; dateSel++) {
			if (dateFormat.equalsIgnoreCase(DateFormat.SUPPORTED_DATE_FORMATS[dateSel])) {
				break; // found a match
			}
		}
		// If the loop finished without a match, the fallback is index 0 together with the
		// DEFAULT_DATE_FORMAT text, and the error is logged.
		if (dateSel >= DateFormat.SUPPORTED_DATE_FORMATS.length) {
			Helper.logDesignerError("Date format " + dateFormat + " not recognised. Using system default "
					+ DEFAULT_DATE_FORMAT);
			dateSel = 0;
			dateFormat = DEFAULT_DATE_FORMAT;
		}
		// These are static fields of DateFormat, so every date handled in the process follows the
		// most recent load.
		DateFormat.DATE_FORMAT = dateSel;
		// The delimiter is taken from the third character of the chosen format, e.g. "dd/mm/yyyy"
		// gives '/'. Every supported format therefore needs at least three characters, with its
		// separator at index 2.
		DateFormat.DATE_DELIMITER = dateFormat.charAt(2);

		ldapAttributesFileName = getStringValue(setupProperties, "Ufs.ldapAttributesFileName", null);
		ldapRegistryHost = getStringValue(setupProperties, "ldap.registryHost", null);
		ldapRegistryPort = getStringValue(setupProperties, "ldap.registryPort", DEFAULT_LDAP_REGISTRY_PORT);
		ldapBaseDistinguishedName = getStringValue(setupProperties, "ldap.baseDistinguishedName", null);
		ldapBindDistinguishedName = getStringValue(setupProperties, "ldap.bindDistinguishedName", null);
		ldapBindPassword = getStringValue(setupProperties, "ldap.bindPassword", null);
		userKeyAttributeName = getStringValue(setupProperties, "ldap.userKeyAttributeName",
				DEFAULT_LDAP_COMMON_NAME);
		userRoleAttributeName = getStringValue(setupProperties, "ldap.userRoleAttributeName", null);
		// An absent refresh period gives 0.
		ldapCacheRefreshPeriod = getIntValue(setupProperties, "ldap.cacheRefreshPeriod", 0);
		ldapDebug = getBooleanValue(setupProperties, "ldap.debug", false);

		presentationBorderSurround = getBooleanValue(setupProperties, "Ufs.presentationBorderSurround", true);
		// Browser attribute checks run unless the property is "true".
		skipBrowserAttributesCheck = getBooleanValue(setupProperties, "Ufs.skipBrowserAttributesCheck", false);
		browserBackButtonSupported = getBooleanValue(setupProperties, "Ufs.browserBackButtonSupport", false);

		useUserManagerForDesignerAuthentication = getBooleanValue(setupProperties,
				"Ufs.useUserManagerForDesignerAuthentication", false);

		logonExitServlet = getStringValue(setupProperties, "Ufs.logonExitServlet", null);
		userManagerClassName = getStringValue(setupProperties, "Ufs.userManager", null);
		authorisationManagerClassName = getStringValue(setupProperties, "Ufs.authorisationManager", null);
		// A non-numeric maxLoopCount throws during construction instead of falling back to 10000.
		maxLoopCount = getIntValue(setupProperties, "Ufs.maxLoopCount", DEFAULT_MAX_LOOP_COUNT);
		systemName = getStringValue(setupProperties, "Ufs.systemName", null);
		toolTipDismissDelay = getIntValue(setupProperties, "Designer.toolTip.dismissDelay",
				DEFAULT_TOOL_TIP_DISMISS_DELAY);
		toolTipInitialDelay = getIntValue(setupProperties, "Designer.toolTip.initialDelay",
				DEFAULT_TOOL_TIP_INITIAL_DELAY);
		toolTipReshowDelay = getIntValue(setupProperties, "Designer.toolTip.reshowDelay",
				DEFAULT_TOOL_TIP_RESHOW_DELAY);
		defaultMasterPageName = getStringValue(setupProperties, "Ufs.defaultMasterPageName",
				DEFAULT_MASTER_PAGE_NAME);
		defaultPrintPageSizeName = getStringValue(setupProperties, "Ufs.defaultPrintPageSizeName",
				DEFAULT_PRINT_PAGE_SIZE_NAME);
		defaultPrintPageOrientation = getStringValue(setupProperties, "Ufs.defaultPrintPageOrientation",
				DEFAULT_PRINT_PAGE_ORIENTATION);
		printFontsDirectory = getStringValue(setupProperties, "Ufs.printFontsDirectory",
				DEFAULT_PRINT_FONTS_DIRECTORY);

		// Workflow Setup
		holidayClassNames = getStringValue(setupProperties, "Ufs.HolidayClassNames", null);
		assignmentHandlerClassName = getStringValue(setupProperties, "Workflow.AssignmentHandler", null);
		securityHandlerClassName = getStringValue(setupProperties, "Workflow.SecurityHandler", null);
		// This value is loaded and stored but is not returned by any getter in this class.
		identityMangerClassName = getStringValue(setupProperties, "Workflow.IdentityManager", null);
		// Commas separate the activity type class names. Each name is trimmed and kept in file
		// order.
		activityTypes = getStringValues(setupProperties, "Workflow.ActivityTypes");
		organisationCalendarId = getStringValue(setupProperties, "Workflow.OrganisationCalendar", null);

		workflowServerHost = getStringValue(setupProperties, "Workflow.serverHost", null);
		workflowServerWebapp = getStringValue(setupProperties, "Workflow.serverWebapp", null);
		workflowServerPort = getStringValue(setupProperties, "Workflow.serverPort", null);
		workflowServerIsSecure = getBooleanValue(setupProperties, "Workflow.serverIsSecure", false);

		// initalize ProfileTimer
		boolean profiler = getBooleanValue(setupProperties, "Ufs.profilingOn", false);
		// ProfileTimer is switched on or off for the whole process on every load, and it is off
		// when Ufs.profilingOn is absent.
		ProfileTimer.setProfilingOn(profiler);
		pdaOperation = getBooleanValue(setupProperties, "Ufs.pdaOperation", false);
		// The SSL port falls back to DEFAULT_SSL_PORT (443), and a non-numeric value throws.
		SSLPort = getIntValue(setupProperties, "Ufs.secureSocket", DEFAULT_SSL_PORT);
		// export/import
		exportDirectory = getStringValue(setupProperties, "Ufs.export.location", null);
		// global html form setup
		globalHtmlForm = getBooleanValue(setupProperties, "Ufs.globalHtmlForm", false);
		// Focus on the first field is on unless the property is present and not "true".
		defaultFocusToFirstField = getBooleanValue(setupProperties, "Ufs.defaultFocusToFirstField", true);

		// call url method
		String callUrlMethodStr = getStringValue(setupProperties, "Ufs.callUrlMethod", null);
		// The HTTP method is case-insensitive. POST maps to 2, while GET, an empty value or any
		// other value maps to 1 (DEFAULT_CALL_URL_METHOD).
		if (StringUtil.isStringNullOrEmpty(callUrlMethodStr)) {
			callUrlMethod = DEFAULT_CALL_URL_METHOD;
		} else if (HTTP_METHOD_POST.equals(callUrlMethodStr.toUpperCase())) {
			// The numeric codes are 1 for GET and 2 for POST. Callers compare against these
			// numbers.
			callUrlMethod = 2;
		} else if (HTTP_METHOD_GET.equals(callUrlMethodStr.toUpperCase())) {
			callUrlMethod = 1;
		} else {
			callUrlMethod = DEFAULT_CALL_URL_METHOD;
		}

		// The default TNS is used only when integration.tns is absent. An empty value stays empty.
		defaultTNS = getStringValue(setupProperties, "integration.tns", DEFAULT_TNS);

		proxyHost = getStringValue(setupProperties, "Ufs.proxyHost", null);
		proxyPort = getStringValue(setupProperties, "Ufs.proxyPort", null);
		// Proxy authentication is off unless the property is "true" in any case.
		proxyAuthentication = getBooleanValue(setupProperties, "Ufs.proxyAuthentication", false);
		proxyUsername = getStringValue(setupProperties, "Ufs.proxyUsername", null);
		proxyPassword = getStringValue(setupProperties, "Ufs.proxyPassword", null);
	}

	/**
	 * @ignore
	 */
	public boolean isProductionMode() {
		// This is true only when Ufs.systemMode starts with "prod" in any case.
		return productionMode;
	}

	/**
	 * @ignore
	 */
	public boolean isldapDebug() {
		// This is false unless ldap.debug is "true".
		return ldapDebug;
	}

	/**
	 * @ignore
	 */
	public void printProperties() {
		// The database, LDAP and proxy passwords are not among the values printed here.
		System.out.println(">> Start of UFS properties display");

		if (systemName != null && systemName.length() > 0) {
			System.out.println("    System name = " + systemName);
		}
		System.out.println("    DatasourceName = " + externalDatasourceId);
		System.out.println("    Transaction JNDI Name = " + transactionJNDIName);
		// This prints the effective name, which is the transaction JNDI name when the designer
		// property is absent.
		System.out.println("    Designer Transaction JNDI Name = " + designerTransactionJNDIName);

		System.out.println("    Logging Properties:-");
		System.out.println("       LogError = " + logError);
		System.out.println("       LogInfo = " + logInfo);
		System.out.println("       LogDirName = " + logDirName);
		System.out.println("       LogFileName = " + logFileName);
		System.out.println("       RetainOldLogs = " + retainOldLogs);
		System.out.println("       AuditLogDirName = " + auditLogDirName);
		System.out.println("       AuditLogFileName = " + auditLogFileName);
		System.out.println("       RetainOldAuditLogs = " + retainOldAuditLogs);
		System.out.println("    System Mode = " + systemMode);

		System.out.println("    Email Host = " + emailHostId);
		System.out.println("    MQ Host = " + mqHostId);

		System.out.println("    Installation Preferences File Name = " + installationPreferencesFileName);
		System.out.println("    File access root = " + fileAccessRoot);
		System.out.println("    Transport Directory Name = " + transportDirectoryName);
		System.out.println("    Scanning Config Export Directory = " + scanningConfigExportDirectory);
		System.out.println("    Scanning Config Export Filename = " + scanningConfigExportFilename);
		System.out.println("    Scanning Config Template File = " + scanningConfigTemplateFile);
		System.out.println("    Ghostscript Home Directory = " + ghostscriptHome);
		System.out.println("    File Directory Name = " + fileDirectoryName);
		System.out.println("    PDF Directory Name = " + pdfDirectoryName);
		System.out.println("    XML Servlet = " + XMLClientServlet);

		System.out.println("    System Date Format = " + DateFormat.getDateFormatText());

		System.out.println("    Batch Servlet = " + batchServlet);

		System.out.println("    LDAP Registry Properties:-");
		System.out.println("       Attributes File Name:    " + ldapAttributesFileName);
		System.out.println("       Host:                    " + ldapRegistryHost);
		System.out.println("       Port:                    " + ldapRegistryPort);
		System.out.println("       Base Distinguished Name: " + ldapBaseDistinguishedName);
		System.out.println("       Bind Distinguished Name: " + ldapBindDistinguishedName);
		System.out.println("       User Key Attribute Name: " + userKeyAttributeName);
		System.out.println("       Cache refresh period:    " + ldapCacheRefreshPeriod);

		System.out.println("    Allowable file types for upload = "
				+ (uploadFileTypesStr == null ? "all" : uploadFileTypesStr));
		System.out.println("    Maximum size for file upload = " + maxUploadFileSize.getValueString());
		// This prints the parsed flag, which defaults to true.
		System.out.println("    Encrypted parameters support = " + parameterEncryption);
		System.out.println("    SSL Port = " + SSLPort);
		System.out.println("    Export/Import Location= " + exportDirectory);

		System.out.println("    General Workflow Properties:-");
		System.out.println("       ActivityType Classes: ");
		// This needs activityTypes to be non-null, which holds only after the property file
		// loaded.
		Iterator iterator = activityTypes.iterator();
		while (iterator.hasNext()) {
			String activityType = (String) iterator.next();
			System.out.println("          - " + activityType);
		}
		System.out.println("    Workflow Resource Management Properties:-");
		System.out.println("       Assignment handler Class = " + assignmentHandlerClassName);
		System.out.println("       Security handler Class = " + securityHandlerClassName);
		System.out.println("       Calendar Id = " + organisationCalendarId);
		System.out.println("       Holiday Class Names = " + holidayClassNames);

		System.out.println("   Proxy Settings:-");
		System.out.println("   Proxy host = " + proxyHost);
		System.out.println("   Proxy port = " + proxyPort);
		// Only the proxy host, port and authentication flag are printed.
		System.out.println("   Proxy authentication = " + proxyAuthentication);
		System.out.println(">> End of UFS properties display");
	}

	/**
	 * Returns the value for property Ufs.ldapAttributesFileName
	 */
	public String getLdapAttributesFileName() {
		return ldapAttributesFileName;
	}

	/**
	 * Returns the value for property ldap.baseDistinguishedName
	 */
	public String getLdapBaseDistinguishedName() {
		return ldapBaseDistinguishedName;
	}

	/**
	 * Returns the value for property ldap.bindDistinguishedName
	 */
	public String getLdapBindDistinguishedName() {
		return ldapBindDistinguishedName;
	}

	/**
	 * Returns the value for property ldap.bindPassword
	 */
	public String getLdapBindPassword() {
		return ldapBindPassword;
	}

	/**
	 * Returns the value for property ldap.registryHost
	 */
	public String getLdapRegistryHost() {
		return ldapRegistryHost;
	}

	/**
	 * Returns the value for property ldap.registryPort
	 */
	public String getLdapRegistryPort() {
		// This is a string, defaulting to "389" when absent.
		return ldapRegistryPort;
	}

	/**
	 * @return The value for property ldap.userKeyAttributeName
	 */
	public String getUserKeyAttributeName() {
		// The default is "cn" when the property is absent.
		return userKeyAttributeName;
	}

	/**
	 * Sets the value for property ldap.userKeyAttributeName
	 */
	public void setUserKeyAttributeName(String string) {
		// This replaces the loaded value, including the "cn" default, for this instance only.
		userKeyAttributeName = string;
	}

	/**
	 * Returns the ldap cache refresh period
	 */
	public int getLdapCacheRefreshPeriod() {
		// This is 0 when the property is absent.
		return ldapCacheRefreshPeriod;
	}

	/**
	 * Sets the ldap cache refresh period.
	 */
	public void setLdapCacheRefreshPeriod(int i) {
		// This replaces the loaded value for this instance only. A later load resets it from the
		// file.
		ldapCacheRefreshPeriod = i;
	}

	/**
	 * Returns the value for property Ufs.fileDirectoryName, or throws a FormException if this property is not set.
	 */
	public String getFileDirectoryName() throws FormException {
		// Unlike getPdfDirectoryName, this throws when the directory is not set instead of
		// returning null.
		if (fileDirectoryName == null)
			throw new FormException("property Ufs.fileDirectoryName not set");

		return fileDirectoryName;
	}

	/**
	 * Returns the PDF directory name
	 */
	public String getPdfDirectoryName() {
		// This returns null when the property is absent, without throwing.
		return pdfDirectoryName;
	}

	/**
	 * Returns a HashMap containing the allowable file types for uploaded files - or null if there are no
	 * restrictions.
	 */
	public HashMap getUploadFileTypes() {
		// Null means no restriction. An empty map means the property was present but named no
		// valid word tokens.
		return uploadFileTypes;
	}

	/**
	 * Returns the maximum file size for uploaded files.
	 */
	public SizeFormatter getMaxUploadFileSize() {
		// After a successful load this is never null, because the "1M" default applies.
		return maxUploadFileSize;
	}

	/**
	 * Returns the value for property Ufs.logonExitServlet
	 */
	public String getLogonExitServlet() {
		// This may be null or empty. Use logonExitServletExists to test for both.
		return logonExitServlet;
	}

	/**
	 * Returns true if the property Ufs.logonExitServlet exists.
	 */
	public boolean logonExitServletExists() {
		// An empty servlet name counts as absent, the same as null.
		if (logonExitServlet != null && logonExitServlet.length() != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the value for property Ufs.maxLoopCount
	 */
	public int getMaxLoopCount() {
		// This is -1 only when no successful load has happened for this instance.
		return maxLoopCount;
	}
	
	/**
	 * Returns set up property Ufs.systemName
	 */
	public String getSystemName() {
		// printProperties shows this only when it is non-empty.
		return systemName;
	}
	
	/**
	 * Returns flag indicating that old log files are retained
	 */
	public static boolean getRetainOldLogs() {
		// This is static and defaults to false.
		return retainOldLogs;
	}
	
	/**
	 * Returns flag indicating that old audit log files are retained
	 */
	public static boolean getRetainOldAuditLogs() {
		// This is static and defaults to false.
		return retainOldAuditLogs;
	}
	
	/**
	 * Returns Name of log file.
	 */
	public static String getLogFileName() {
		// This is null after a failed load, because initProperties clears it before reading the
		// file.
		return logFileName;
	}

	/**
	 * Returns the name of the log directory for application log files.
	 */
	public static String getLogDirName() {
		// The default is "." when the property is absent.
		return logDirName;
	}

	/**
	 * Returns directory containing print fonts.
	 */

	public String getPrintFontsDirectory() {
		// The default is the empty string.
		return printFontsDirectory;
	}

	/**
	 * Returns the value for property Ufs.pdaOperation
	 */
	public boolean isPdaOperation() {
		// This is false unless Ufs.pdaOperation is "true".
		return pdaOperation;
	}

	/**
	 * MissingResourceException means the key is absent and is answered with defaultValue. Any
	 * other exception from the bundle propagates.
	 */
	private String getStringValue(PropertyResourceBundle setup, String propertyName, String defaultValue) {
		String val = defaultValue;
		try {
			String tmpStr = setup.getString(propertyName);
			if (tmpStr != null) {
				// Present values are trimmed. An empty value stays "" and does not fall back to
				// defaultValue, so callers that test only for null treat it as set.
				val = tmpStr.trim();
			}
		} catch (MissingResourceException e) {
		}
		return val;
	}

	/**
	 * An empty list means the property was absent. Callers can iterate the result without a null
	 * check.
	 */
	private List getStringValues(PropertyResourceBundle setup, String propertyName) {
		List vals = new ArrayList();
		try {
			String csStr = setup.getString(propertyName);
			if (csStr != null) {
				// String.split drops trailing empty strings but keeps inner ones. For example "A,
				// B," gives [A, B], and "A,,B" gives [A, "", B]. A missing property gives an empty
				// list, never null.
				String[] tmpStrs = csStr.split(",");
				if (tmpStrs != null) {
					for (int i = 0; i < tmpStrs.length; i++) {
						vals.add(tmpStrs[i].trim());
					}
					return vals;
				}
			}
		} catch (MissingResourceException e) {
		}
		return vals;
	}

	/**
	 * Absence is decided by getStringValue, so the value is trimmed before it is parsed. For
	 * example " 750 " gives 750.
	 */
	private int getIntValue(PropertyResourceBundle setup, String propertyName, int defaultValue) {
		String tmpString = getStringValue(setup, propertyName, null);
		// A value that is present but not an integer throws NumberFormatException out of the
		// constructor. That includes one left empty after trimming. Only an absent property gets
		// the default: "600" gives 600, "" throws.
		return (tmpString != null) ? Integer.valueOf(tmpString).intValue() : defaultValue;
	}

	/**
	 * This parses the same trimmed string as getStringValue and defaults only when the key is
	 * absent.
	 */
	private boolean getBooleanValue(PropertyResourceBundle setup, String propertyName, boolean defaultValue) {
		String tmpString = getStringValue(setup, propertyName, null);
		// Boolean.valueOf is true only for "true" in any case. A value that is present but
		// different, such as "yes", "1" or "", gives false, not the default.
		return (tmpString != null) ? Boolean.valueOf(tmpString).booleanValue() : defaultValue;
	}

	/**
	 * Returns the SSLPort
	 * 
	 * @return int
	 */
	public int getSSLPort() {
		// The default is 443 when the property is absent.
		return SSLPort;
	}

	/**
	 * Sets the SSLPort
	 * 
	 * @param SSLPort
	 *            The SSLPort to set
	 */
	public void setSSLPort(int SSLPort) {
		// This replaces the loaded Ufs.secureSocket value for this instance only.
		this.SSLPort = SSLPort;
	}

	/**
	 * Returns the value for property Ufs.export.location
	 */
	public static String getExportDirectory() {
		// This is static, and null when the property is absent.
		return exportDirectory;
	}

	/**
	 * Sets the exportDirectory
	 * 
	 * @param exportStr
	 *            The exportDirectory to set
	 */
	public static void setExportDirectory(String exportStr) {
		// The export directory is static, so this affects every instance and is overwritten by the
		// next load.
		exportDirectory = exportStr;
	}

	/**
	 * Returns the indicator for global HTML form.
	 */
	public boolean isGlobalHtmlForm() {
		// This is false unless the property is "true".
		return globalHtmlForm;
	}

	/**
	 * Get Class Name of user authorisation manger.
	 */
	public String getAuthorisationManagerClassName() {
		// This is null when the property is absent.
		return authorisationManagerClassName;
	}

	/**
	 * Get Class Name of user manger.
	 */
	public String getUserManagerClassName() {
		// This is null when the property is absent.
		return userManagerClassName;
	}

	/**
	 * Returns the value for property Ufs.auditLogDirName
	 */
	public static String getAuditLogDirName() {
		// This is null after a failed load, because the field is cleared before the bundle lookup.
		return auditLogDirName;
	}

	/**
	 * Returns the value for property Ufs.auditLogFileName
	 */
	public static String getAuditLogFileName() {
		// The default is "security_audit.log".
		return auditLogFileName;
	}

	/**
	 * Returns whether the data entry cursor defaults to the first field.
	 */
	public boolean isDefaultFocusToFirstField() {
		// This defaults to true when the property is absent.
		return defaultFocusToFirstField;
	}

	/**
	 * Returns the border presentation attribute of a form.
	 */
	public boolean isPresentationBorderSurround() {
		// This defaults to true when the property is absent.
		return presentationBorderSurround;
	}

	/**
	 * Returns an indicator as to whether to check browser attributes.
	 */
	public boolean isSkipBrowserAttributesCheck() {
		// This defaults to false when the property is absent.
		return skipBrowserAttributesCheck;
	}

	/**
	 * @return The workflow host server name.
	 */
	public String getWorkflowServerHost() {
		// This is null when the property is absent.
		return workflowServerHost;
	}

	/**
	 * @return The workflow host server port name.
	 */
	public String getWorkflowServerPort() {
		// The port is kept as a string and may be null.
		return workflowServerPort;
	}

	/**
	 * @return The workflow web application name on the workflow host server.
	 */
	public String getWorkflowServerWebapp() {
		// This is null when the property is absent.
		return workflowServerWebapp;
	}

	/**
	 * @return Whether the workflow host server uses secure communications.
	 */
	public boolean isWorkflowServerSecure() {
		// This is false unless the property is "true".
		return workflowServerIsSecure;
	}

	/**
	 * @return True if the user manager should supply the user role for designer authentication.
	 */
	public boolean isUseUserManagerForDesignerAuthentication() {
		// This is false unless the property is "true" or the setter changed it.
		return useUserManagerForDesignerAuthentication;
	}

	/**
	 * @param useUserManagerForDesignerAuthentication
	 *            whether the user manager supplies the user role for designer authentication
	 */
	public void setUseUserManagerForDesignerAuthentication(boolean useUserManagerForDesignerAuthentication) {
		// This overrides the loaded property for this instance only.
		this.useUserManagerForDesignerAuthentication = useUserManagerForDesignerAuthentication;
	}

	/** Returns the value for property ldap.userRoleAttributeName */
	public String getUserRoleAttributeName() {
		// This is null when the property is absent.
		return userRoleAttributeName;
	}

	/**
	 * Returns browser back button support indicator.
	 */
	public boolean isBrowserBackButtonSupported() {
		// This is read from Ufs.browserBackButtonSupport and defaults to false.
		return browserBackButtonSupported;
	}

	/**
	 * The result is 1 for GET or 2 for POST.
	 */
	public int getCallUrlMethod() {
		return callUrlMethod;
	}

	/**
	 * This is the integration.tns value, or DEFAULT_TNS when the property is absent.
	 */
	public String getDefaultTNS() {
		return defaultTNS;
	}

	/**
	 * This overrides the loaded integration.tns value for this instance only.
	 */
	public void setDefaultTNS(String defaultTNS) {
		this.defaultTNS = defaultTNS;
	}

	/**
	 * This is 0 when the property is absent.
	 */
	public int getTransactionTimeout() {
		return transactionTimeout;
	}

	/**
	 * This changes only this instance. The setup file is not reread or updated.
	 */
	public void setTransactionTimeout(int transactionTimeout) {
		this.transactionTimeout = transactionTimeout;
	}

	/**
	 * This is static and reflects the most recent load.
	 */
	public static String getProxyPassword() {
		return proxyPassword;
	}
	
	/**
	 * This is static and may be null.
	 */
	public static String getProxyUsername() {
		return proxyUsername;
	}
	
	/**
	 * This reflects the most recent successful load, since the field is static.
	 */
	public static boolean useProxyAuthentication() {
		return proxyAuthentication;
	}
	
	/**
	 * This is static, so it reflects the last load made by any instance.
	 */
	public static String getProxyHost() {
		return proxyHost;
	}
	
	/**
	 * The port is kept as a string, exactly as read after trimming.
	 */
	public static String getProxyPort() {
		return proxyPort;
	}

}
