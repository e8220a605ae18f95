/*
 * Shows a settings screen built from the settings XML resource, saving choices in the shared
 * preferences file named by Action.SHARED_PREFS_NAME, and closes when onClick runs.
 */
package uistore.fieldsystem.castleandsky;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;




public class Setting extends PreferenceActivity {
    
  
    

    

    
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
                
        // Set before addPreferencesFromResource so the inflated preferences use this named file,
        // not the default one.
        getPreferenceManager().setSharedPreferencesName(Action.SHARED_PREFS_NAME);
        
        addPreferencesFromResource(R.xml.settings);
        

      
       
        
       
        
    }

    
	@Override
	protected void onDestroy() {

		
		super.onDestroy();
	}
    
    
    /**
     * Any clicked view ends the activity.
     */
    public void onClick(View v) {

            finish();
 

    }

    
    
 
    



}
