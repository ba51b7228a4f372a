package com.mivorio.dev345680.app341254;

/**
 * AppStore identifies the stores that this app could be running on.
 */
public enum AppStore
{
    GOOGLE_PLAY(0),

    AMAZON_APP_STORE(1),

    SAMSUNG_APP_STORE(2);
    
    /**
     * Each constant's id is fixed at declaration.
     */
    private final int storeId;
    private AppStore(int id)
    {
        this.storeId = id;
    }
    
    /**
     * Chooses the store whose id is 0.
     *
     * @return the AppStore in use
     */
    public static AppStore detectStore()
    {
        // The checks run in declaration order and the first id of 0 wins. Since GOOGLE_PLAY is
        // declared with 0, it is always returned.
        if(GOOGLE_PLAY.storeId == 0)
        {
            return GOOGLE_PLAY;
        }
        
        if(AMAZON_APP_STORE.storeId == 0)
        {
            return AMAZON_APP_STORE;
        }
        
        if(SAMSUNG_APP_STORE.storeId == 0)
        {
            return SAMSUNG_APP_STORE;
        }

        // fallback (will never reach).
        return GOOGLE_PLAY;
    }
}
