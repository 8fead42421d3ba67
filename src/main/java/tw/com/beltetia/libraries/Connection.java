package tw.com.beltetia.libraries;

/**
 * Settings sent with each checkout. The static instance holds the defaults that newInstance stores
 * and that the eight-argument constructor copies.
 */
public class Connection {
	public String CP_TxID = ""; //Purpose: Keeps track of the CP TxID
	public String Game_ID = "YOUR_GAME_ID"; //Purpose: The game ID issued by the payment service.
	public String Realm_ID = ""; //Purpose: The realm (game server) ID.
	public String Realm_Name = ""; //Purpose: The realm (game server) name.
	public String Character_ID = ""; //Purpose: The character ID.
	public String Character_Name = ""; //Purpose: The character name.
	public String CompanySecurityKey = "YOUR_COMPANY_SECURITY_KEY"; //Purpose: The company security passkey.
	public Boolean showDebugger = true; //Purpose: Root debugger -- showing debug messages
	public Boolean isTestServer = true; //Purpose: Modifies whether the checkout goes to the test server or production server.
	/**
	 * Null until newInstance runs. After that, each eight-argument construction replaces it with
	 * the new object.
	 */
	private static Connection instance;

	/**
	 * Keeps every field at its initializer. The defaults stored by newInstance are not copied in.
	 */
	public Connection (){

	}
	
	/**
	 * Throws RuntimeException unless newInstance ran first.
	 */
	public Connection ( String Game_ID, String Realm_ID, String Realm_Name, String Character_ID, String Character_Name, String CompanySecurityKey, Boolean showDebugger, Boolean isTestServer ) {
		//Game_ID, CompanySecurityKey, showDebugger and isTestServer given here are replaced by the newInstance( ... ) settings.
		this.Game_ID=Game_ID;
		this.Realm_ID=Realm_ID;
		this.Realm_Name=Realm_Name;
		this.Character_ID=Character_ID;
		this.Character_Name=Character_Name;
		this.CompanySecurityKey=CompanySecurityKey;
		this.showDebugger=showDebugger;
		this.isTestServer=isTestServer;
		//Purpose: For defense, making sure that Connection.newInstance( ... ) was called first.
		if (instance == null) throw new RuntimeException("MyCard Custom Setting Error for not initial newInstance()");
		//Set the default settings.
		this.Game_ID=instance.Game_ID;
		this.CompanySecurityKey=instance.CompanySecurityKey;
		this.showDebugger=instance.showDebugger;
		this.isTestServer=instance.isTestServer;
		//Default setup is loaded
		
		instance = this;
	}
	
  /**
   * Replaces any earlier defaults. Connection objects that already exist keep their values.
   */
  public static void newInstance(String gameId, String CompanySecurityKey, boolean showDebugger, boolean isTestServer) {
	  //Purpose: Stores the default settings used by later Connection instances.
	  instance = new Connection();
	  instance.Game_ID=gameId;
	  instance.CompanySecurityKey=CompanySecurityKey;
	  instance.showDebugger=showDebugger;
	  instance.isTestServer=isTestServer;
  }
	
  public void Set_CP_TxID(String CP_TxID){
	  //Purpose: Sets the CP_TxID Number.
	  this.CP_TxID = CP_TxID;
  }
  
  public void changeCharacter(String Character_ID, String Character_Name) {
	  this.Character_ID = Character_ID;
	  this.Character_Name = Character_Name;
  }
  
  public void changeRealm(String Realm_ID, String Realm_Name) {
	  this.Realm_ID = Realm_ID;
	  this.Realm_Name = Realm_Name;
  }
}
