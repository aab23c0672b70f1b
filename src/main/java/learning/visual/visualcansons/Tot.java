package learning.visual.visualcansons;

/**
 * Static tables of resource ids shared by the game screen.
 */
public class Tot {

    // Variable que indica los sonidos disponibles
    public static int MaxTotCont = 12,
            VeuIds[] =
                    {
                            R.raw.veu0,
                            R.raw.veu1,
                            R.raw.veu2,
                            R.raw.veu3,
                            R.raw.veu4,
                            R.raw.veu5,
                            R.raw.veu6,
                            R.raw.veu7,
                            R.raw.veu8,
                            R.raw.veu9,
                            R.raw.veu10,
                            R.raw.veu11
                    };

    // ------------------------------------------------------------------------------------- //

    // Variables para las diferentes imágenes

    public static int ImatgeIds[] =
            {
                    R.drawable.imatge0,
                    R.drawable.imatge1,
                    R.drawable.imatge2,
                    R.drawable.imatge3,
                    R.drawable.imatge4,
                    R.drawable.imatge5,
                    R.drawable.imatge6,
                    R.drawable.imatge7,
                    R.drawable.imatge8,
                    R.drawable.imatge9,
                    R.drawable.imatge10,
                    R.drawable.imatge11
            };
}
