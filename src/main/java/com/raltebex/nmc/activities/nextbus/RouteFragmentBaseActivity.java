/*
 * Hosts the next-bus screens in one container, R.id.mainContainer, and starts with RouteFragment.
 * Fragments swap screens by calling the public methods, which either replace the current screen
 * with or without a back-stack entry or layer a new screen on top. onBackPressed finishes the
 * activity once the back stack is empty.
 */
package com.raltebex.nmc.activities.nextbus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.raltebex.nmc.R;

public class RouteFragmentBaseActivity extends AppCompatActivity
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.fragment_next_bus_main );

        // The first fragment is also pushed onto the back stack. One back press therefore empties
        // the container, and onBackPressed finishes the activity. On re-creation the fragment
        // manager restores the screens and their back stack.
        if( savedInstanceState == null )
        {
            showFragment( new RouteFragment() );
        }
    }
    
    public void showFragment( Fragment fragment )
    {
        // The tag is the class's simple name, so two instances of one class share a tag.
        String tag = fragment.getClass().getSimpleName();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        
        ft.replace( R.id.mainContainer, fragment, tag );
        // The entry has no name, so entries can only be popped newest first, not by name.
        ft.addToBackStack( null );
        // commitAllowingStateLoss lets the commit run after the activity has saved its state
        // without throwing, but such a change can be missing once the activity is re-created.
        ft.commitAllowingStateLoss();
    }

    public void addShowFragment( Fragment fragment )
    {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // add keeps the current fragment and its view in the container and draws the new one over
        // it; back then removes only the new one.
        ft.add( R.id.mainContainer, fragment, tag );
        ft.addToBackStack( null );
        ft.commitAllowingStateLoss();
    }
    
    public void showFragmentNotBack( Fragment fragment )
    {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        
        ft.replace( R.id.mainContainer, fragment, tag );
        // No back-stack entry is recorded, so the back-stack count stays the same and back cannot
        // return to the fragment this transaction replaced.
        ft.disallowAddToBackStack();
        ft.commitAllowingStateLoss();
    }
    
    private void removeCurrentFragment() 
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // This is null when the container is empty, and an empty transaction is then committed.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById( R.id.mainContainer );
        
        if( currentFragment != null )
        {
            ft.remove( currentFragment );           
        }       
        ft.commitAllowingStateLoss();
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        
        // The count is read after super has handled the press, so it already reflects the pop. For
        // example, RouteFragment plus one more screen gives 2 entries; back drops the count to 1
        // and the activity stays open.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        
        if( backStackCount == 0 )
        {   
            finish();
        }
    }
}
