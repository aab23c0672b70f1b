/*
 * Runs a two-button guessing round: one of two image buttons is picked at random to show a picture
 * while the other stays blank and disabled, and tapping the shown picture plays its matching
 * sound. randomització chooses the button and the picture index, and soAnimal plays the sound at
 * that same index in Tot while spinning the tapped button. Each click handler then uses the
 * sound's duration as a delay, and when it has passed a new round is drawn. The MediaPlayer field
 * and the last-click time are shared by both handlers and throttle taps.
 */
package learning.visual.visualcansons;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.Random;

public class MainActivity extends AppCompatActivity {


    MediaPlayer mp;

    /**
     * Set before playback starts; cleared at the end of soAnimal and again when randomització
     * opens a new round.
     */
    static boolean ignoreTaps;
    static boolean block=true;
    static ImageButton ImgButton1;
    static ImageButton ImgButton2;
    static Button Button1, Button2, Button3;

    AsyncTask futurito3 = null;
    AsyncTask futurito4 = null;
    Random r1 = new Random();
    Random r2 = new Random();

    /**
     * Holds the SystemClock.elapsedRealtime() value of the last click that got past the duration
     * check, whether or not it played a sound.
     */
    private long mLastClickTime = 0;
    int miliEspera = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);

        // Declaraciones de los botones del menú
        Button1 = (Button)findViewById(R.id.ButtonLight1);
        Button2 = (Button)findViewById(R.id.ButtonLight2);
        Button3 = (Button)findViewById(R.id.ButtonLight3);

        // The menu layout set above is replaced at once by the game layout; the 3 is only passed
        // along as opcio.
        iniciJoc(3);


    }

    // Init joc
    private void iniciJoc(final int opcio) {
        setContentView(R.layout.activity_main);

        ImgButton1 = (ImageButton) findViewById(R.id.imageButtonLight1);
        ImgButton2 = (ImageButton)findViewById(R.id.imageButtonLight2);

        // A one-element array lets the anonymous listeners and Handler tasks below replace the
        // current index, since a captured local must be effectively final.
        final int[] randomAnimal = {randomització(opcio)};

        // Click a la primera imatge
        ImgButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignora el click mentre sona l'àudio anterior (més un marge de 500 ms)
                if (mp != null) {
                    // With a 2000 ms sound, a tap on this button is dropped until 2500 ms have
                    // passed since the last counted click.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < (mp.getDuration() + 500))
                        return;
                }
                    if (!ignoreTaps) {
                    ignoreTaps = true;
                    ImgButton1.setEnabled(false);
                    ImgButton2.setEnabled(false);
                    // The same index j picked the image in Tot.ImatgeIds, so the sound matches the
                    // picture shown.
                    final int finalTemps = soAnimal(view, Tot.VeuIds[randomAnimal[0]], 1);
                    block = true;
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(finalTemps);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                System.out.println("-------- PROBLEMA A S'ESPERA PER RANDOMITZAR 1");
                            }
                            block = false;
                        }
                    });
                    // The Handler is built on the main thread, so randomització runs there,
                    // touching the views only after finalTemps milliseconds, when the sound has
                    // ended.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            randomAnimal[0] = randomització(opcio);
                        }
                    }, finalTemps);


                }
                mLastClickTime = SystemClock.elapsedRealtime();
            }

        });

        // Click a la segona imatge
        ImgButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mp != null) {
                    // This button waits only the sound's duration, with no extra 500 ms margin.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < (mp.getDuration())) {
                        System.out.println("Has d'esperar per a poder tornar a pitjar una imatge");
                        return;
                    }
                }
                    if (!ignoreTaps) {
                        ignoreTaps = true;
                        ImgButton1.setEnabled(false);
                        ImgButton2.setEnabled(false);
                        final int finalTemps = soAnimal(view, Tot.VeuIds[randomAnimal[0]], 2);
                        block = true;
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(finalTemps);
                                } catch (InterruptedException e) {
                                    System.out.println("-------- PROBLEMA A S'ESPERA PER RANDOMITZAR 2");
                                }
                                block = false;
                            }
                        });
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                randomAnimal[0] = randomització(opcio);
                            }
                        }, finalTemps);

                        }

                    mLastClickTime = SystemClock.elapsedRealtime();
                }

        });
        System.out.println(2);
    }

    // Random imatges
    private int randomització(int opcio)
    {
        // Imatges buides
        ImgButton1.setImageResource(R.drawable.blanco);
        ImgButton2.setImageResource(R.drawable.blanco);

        // Random del botó (i) i de la imatge (j)
        int i = (new Random().nextInt(2));
        // j falls in 0 to 11 because MaxTotCont is 12, which keeps it a valid index into both
        // VeuIds and ImatgeIds.
        int j = (new Random().nextInt(Tot.MaxTotCont));

        // Depende de i se pone una imagen disponible en un imagebutton (principal)
        if(i==0){
            ImgButton1.setImageResource(Tot.ImatgeIds[j]);
            ImgButton1.setEnabled(true);
            ImgButton2.setEnabled(false);
        }else{
            ImgButton2.setImageResource(Tot.ImatgeIds[j]);
            ImgButton1.setEnabled(false);
            ImgButton2.setEnabled(true);
        }

        ignoreTaps=false;
        return j;
    }

    // So de l'animal: reprodueix l'àudio, gira el botó i retorna la durada
    public int soAnimal(View v, int id, final int num)
    {
        // The previous player is stopped and released before a new one is made, so at most one
        // MediaPlayer is held.
        if(mp!=null){
            mp.stop();
            mp.release();
            mp =null;
            System.out.println("---- reinit mediaPlayer ---");
        }
                mp = MediaPlayer.create(this, id);

        // Boto 1 o 2
        if (num == 1) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // The spin adds 360 degrees to the current rotation, so each play makes one
                    // full turn lasting as long as the sound.
                    ImgButton1.animate().rotation(ImgButton1.getRotation() + 360).setDuration(mp.getDuration());
                }
            });
        } else {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    ImgButton2.animate().rotation(ImgButton2.getRotation() + 360).setDuration(mp.getDuration());
                }
            });
        }

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Playback is started from a background task, so this method returns the duration
                // without waiting for the sound.
                mp.start();
            }
        });
        ignoreTaps = false;

        // The duration in milliseconds becomes the callers' delay before the next round.
        return mp.getDuration();

    }



    @Override
    public void onDestroy () {
        // Frees the player's native resources when the activity is destroyed.
        if (mp != null) mp.release();
        finish();
        super.onDestroy();
    }
}
