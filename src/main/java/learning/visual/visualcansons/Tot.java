package learning.visual.visualcansons;

/**
 * Static tables of raw resource ids shared by the game screen.
 */
public class Tot {

    // Variable que indica los sonidos disponibles
    public static int MaxTotCont = 12,
            VeuIds[] =
                    {
                            2131427328,
                            2131427329,
                            2131427330,
                            2131427331,
                            2131427332,
                            2131427333,
                            2131427334,
                            2131427335,
                            2131427336,
                            2131427337,
                            2131427338,
                            2131427339
                    };

    // ------------------------------------------------------------------------------------- //

    // Variables para las diferentes imágenes

    public static int ImatgeIds[] =
            {
                    2131099733,
                    2131099735,
                    2131099736,
                    2131099737,
                    2131099738,
                    2131099739,
                    2131099754,
                    2131099755,
                    2131099756,
                    2131099757,
                    2131099758,
                    2131099761
            };
}
