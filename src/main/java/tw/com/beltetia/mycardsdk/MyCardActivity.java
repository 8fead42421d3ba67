package tw.com.beltetia.mycardsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import tw.com.beltetia.libraries.Connection;

/**
 * Not itself an Activity. It holds the caller's context and one Connection, and starts
 * MyCardActivity_Intent with that Connection's fields as extras.
 */
public class MyCardActivity {
	Context mContext = null;
	Connection connection;
	/**
	 * The Connection comes from the no-argument constructor, so Game_ID, CompanySecurityKey,
	 * showDebugger and isTestServer keep their field initializers, not the values given to
	 * Connection.newInstance. Passing an Activity lets startActivity run without
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	public MyCardActivity(Activity a){
		mContext = a;
		connection = new Connection();
	}
	
	/**
	 * Changes the realm sent with transactions.
	 * @param Realm_ID String Realm ID or Game Server #.
	 * @param Realm_Name String of the name of your realm or server.
	 */
	public void changeRealm(String Realm_ID, String Realm_Name) { connection.changeRealm(Realm_ID, Realm_Name);
	}
	/**
	 * Changes the character sent with transactions.
	 * @param Character_ID String. A special ID to distinguish your character.
	 * @param Character_Name String. The visible name of your character.
	 */
	public void changeCharacter(String Character_ID, String Character_Name) { connection.changeCharacter(Character_ID, Character_Name);
	}
	
	/**
	 * Only the two-argument callUniqueTransaction reads this value. The other two checkout methods
	 * take the ID as an argument.
	 */
	public void changeCP_TxID(String CP_TxID) { connection.CP_TxID = CP_TxID;
	}
	
	public void changeRealm_ID(String Realm_ID ) { connection.Realm_ID = Realm_ID;
	}
	
	public void changeRealm_Name(String Realm_Name) { connection.Realm_Name = Realm_Name;
	}
	
	public void changeCharacter_ID(String Character_ID ) { connection.Character_ID = Character_ID;
	}
	
	public void changeCharacter_Name(String Character_Name) { connection.Character_Name = Character_Name;
	}

	/**
	 * Uses changeRealm(Realm_ID, Realm_Name).
	 * @param Realm_Name
	 * @param Realm_ID Yes, it reverses the order. Do not forget on where you put this value in.
	 */
	public void setRealm(String Realm_Name, String Realm_ID){ 
		  changeRealm( Realm_ID, Realm_Name);
		}
	
	/**
	 * Uses changeCharacter(Character_ID, Character_Name).
	 * @param Character_Name
	 * @param Character_ID Yes, it reverses the order. Do not forget on where you put this value in.
	 */
	public void setCharacter(String Character_Name, String Character_ID){
		  changeCharacter(Character_ID, Character_Name);
	}
	
	/**
	 * Calls the checkout with the current CP_TxID.
	 * @param NTD Integer of the Price in NT$ such as 500 (NT$500).
	 * @param ProductDescription String of the product or name of the product.
	 */
	public void callUniqueTransaction(int NTD, String ProductDescription) {
		// NTD goes out as a String, so 500 becomes "500". This matches makeTransaction, which
		// receives it already as text.
		Intent intent = new Intent(mContext, MyCardActivity_Intent.class);//Purpose: Opens the payment screen
		intent.putExtra("CP_TxID", connection.CP_TxID);
		intent.putExtra("Product_Desc", ProductDescription);
		intent.putExtra("NTD", ""+NTD);
		
		intent.putExtra("GameID", connection.Game_ID);
		intent.putExtra("Realm_ID", connection.Realm_ID);
		intent.putExtra("Realm_Name", connection.Realm_Name);
		intent.putExtra("Character_ID", connection.Character_ID);
		intent.putExtra("Character_Name", connection.Character_Name);
		intent.putExtra("CompanySecurityKey", connection.CompanySecurityKey);
		intent.putExtra("showDebugger", connection.showDebugger);
		intent.putExtra("isTestServer", connection.isTestServer);
		mContext.startActivity(intent);//Purpose: Starts up the payment activity
	}
	
	/**
	 * Calls the checkout with the given CP_TxID.
	 * @param NTD Integer of the Price in NT$ such as 500 (NT$500).
	 * @param ProductDescription String of the product or name of the product.
	 * @param this_CP_TxID The CP_TxID to use for this transaction.
	 */
	public void callUniqueTransaction(int NTD, String ProductDescription, String this_CP_TxID) {
		// Uses this_CP_TxID for this call only. connection.CP_TxID stays as it was.
		Intent intent = new Intent(mContext, MyCardActivity_Intent.class);//Purpose: Opens the payment screen
		intent.putExtra("CP_TxID", this_CP_TxID);
		intent.putExtra("Product_Desc", ProductDescription);
		intent.putExtra("NTD", ""+NTD);
		
		intent.putExtra("GameID", connection.Game_ID);
		intent.putExtra("Realm_ID", connection.Realm_ID);
		intent.putExtra("Realm_Name", connection.Realm_Name);
		intent.putExtra("Character_ID", connection.Character_ID);
		intent.putExtra("Character_Name", connection.Character_Name);
		intent.putExtra("CompanySecurityKey", connection.CompanySecurityKey);
		intent.putExtra("showDebugger", connection.showDebugger);
		intent.putExtra("isTestServer", connection.isTestServer);
		mContext.startActivity(intent);//Purpose: Starts up the payment activity
	}
	
	/**
	 * The argument order is description, price, then ID. NTD is passed through unchanged, with no
	 * check that it is a number.
	 */
	public void makeTransaction(String Product_Desc, String NTD, String CP_TxID){//Purpose: Calls the checkout
		Intent intent = new Intent(mContext, MyCardActivity_Intent.class);//Purpose: Opens the payment screen
		intent.putExtra("CP_TxID", CP_TxID);
		intent.putExtra("Product_Desc", Product_Desc);
		intent.putExtra("NTD", NTD);
		
		intent.putExtra("GameID", connection.Game_ID);
		intent.putExtra("Realm_ID", connection.Realm_ID);
		intent.putExtra("Realm_Name", connection.Realm_Name);
		intent.putExtra("Character_ID", connection.Character_ID);
		intent.putExtra("Character_Name", connection.Character_Name);
		intent.putExtra("CompanySecurityKey", connection.CompanySecurityKey);
		intent.putExtra("showDebugger", connection.showDebugger);
		intent.putExtra("isTestServer", connection.isTestServer);
		mContext.startActivity(intent);//Purpose: Starts up the payment activity
	}
}
