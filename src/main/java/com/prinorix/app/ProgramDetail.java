/*
 * Shows the detail screen for one wash program, chosen by the drawable resource id that the
 * launching Intent passes under "selected_wash". onCreate reads that id and two price strings,
 * shows the image, and then a switch on the id fills the name, description and price texts. The
 * two add-on programs also load a YouTube video and hide the next button, while the four main
 * programs hide the player instead. Prices passed in the Intent replace the built-in ones only
 * when they are non-empty. next() forwards the same image id to the location list when a session
 * with full permissions is stored; otherwise it opens the account screen or shows a toast.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class ProgramDetail extends AppCompatActivity {
    /**
     * Opened in onCreate on the "PrinoRix" preferences file, which Register and RequestCard also
     * use; next() reads session_id and permissions from it.
     */
    SharedPreferences sharedPreferences;
    private YouTubePlayerView youTubePlayerView;
    Button nextButton;
    /**
     * Drawable resource id of the chosen program. It picks the case in onCreate and is passed on
     * unchanged to BuyProgramLocationList by next().
     */
    Integer param_wash_image_id;
    /**
     * onCreate calls isEmpty() on this and card_price, so the launching screen must put both
     * extras. An empty string means the text set by the switch or the layout stays.
     */
    String normal_price;
    String card_price;
    /**
     * Numeric program code set per case in onCreate: 1 to 4 for the main programs, 5 for NanoTec
     * and 6 for the underbody protection.
     */
    Integer selected_wash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove Title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set Fullscreen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Placed after requestWindowFeature, because Android rejects window feature requests once
        // content has been added.
        setContentView(R.layout.activity_program_detail);
        // Get Data from Intent
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is absent, and 0 matches no case below, so no text is set
        // and the player stays visible.
        param_wash_image_id = bundle.getInt("selected_wash");
        normal_price = bundle.getString("normal_price");
        card_price = bundle.getString("card_price");
        // Get Image and Set it
        ImageView image = findViewById(R.id.image);
        image.setImageResource(param_wash_image_id);
        // Get all ui elements
        TextView name = findViewById(R.id.name);
        TextView description = findViewById(R.id.description);
        TextView descriptiongreen = findViewById(R.id.descriptiongreen);
        TextView additional = findViewById(R.id.additional);
        TextView nprice = findViewById(R.id.normal_price);
        TextView cprice = findViewById(R.id.card_price);
        youTubePlayerView = findViewById(R.id.youtubePlayerView);
        // Registering the player view as a lifecycle observer makes the player library follow this
        // activity's lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
        this.sharedPreferences = getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        // Set Content in Ui elements
        switch (param_wash_image_id)  {
            // For an add-on, INVISIBLE hides the next button but keeps its space in the layout, so
            // the screen only informs and cannot lead to a purchase.
            case R.drawable.nanotec_blau:
                nprice.setText("4,00 €");
                cprice.setText("3,00 €");
                name.setText("NanoTec Lackversiegelung");
                description.setText("Ein gebrauchter Lack hat keine glatte Oberfläche. Es entstehen diffuse Lichtreflexionen, Wasser perlt schlecht ab und Schmutz bleibt haften. Der Lack ist nicht vor Umwelteinflüssen wie Ruß, Streusalz, UV-Strahlung etc. geschützt. NanoTec bildet bei regelmäßiger Anwendung eine äußerst glatte Schutzschicht. Durch das Nano-Netzwerk perlt Wasser ab, Schmutz lässt sich leichter entfernen und der Lack wird besser geschützt. Durch geordnet reflektiertes Licht entsteht ein einzigartiger Tiefenglanz. Der Abperleffekt funktioniert auch an der Windschutzscheibe und sorgt so für eine verbesserte Sicht bei Regen.");
                selected_wash = 5;
                nextButton = findViewById(R.id.next);
                nextButton.setVisibility(View.INVISIBLE);
                // onReady fires once the embedded player has initialised. loadVideo then loads the
                // clip and starts it at second 0.
                youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        youTubePlayer.loadVideo("2qvSgtQIzv4", 0);
                    }
                });
                break;
            case R.drawable.unterboden_blau:
                nprice.setText("4,00 €");
                cprice.setText("3,00 €");
                name.setText("Unterbodenkonservierung");
                description.setText("Bei der Unterbodenkonservierung wird ein spezielles Wachs zur schmutzabweisenden Versiegelung aufgetragen. Diese schützt den Unterboden unter anderem vor Korrosion. Des Weiteren kann Salz und Schmutz nicht mehr so stark anhaften. Besonders empfehlenswert ist die Zuwahl zum Schutz im Winter.");
                selected_wash = 6;
                nextButton = findViewById(R.id.next);
                nextButton.setVisibility(View.INVISIBLE);
                youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        youTubePlayer.loadVideo("Z32mLQV6FBw", 0);
                    }
                });
                break;
            // For a main program, GONE removes the player together with its space. Prices are not
            // set here, so the price views show the layout text unless the Intent supplies prices
            // below.
            case R.drawable.premiumpflege_gruen:
                name.setText("Premiumpflege");
                description.setText("Das Beste, das Sie für Ihr Auto tun können! Mit der Premiumpflege erreichen Sie höchste Sauberkeit, verbunden mit intensiver Pflege und einem extremen Tiefenglanz. Lackfreundlich und umweltschonend.\n\nDie Premiumpflege beinhaltet:\n- Aktivschaum\n- Hochdruckwäsche\n- Radwäsche\n- Turbotrocknung");
                // descriptiongreen lists the extra steps that set this program apart from the
                // cheaper ones; Glanzpflege sets none.
                descriptiongreen.setText("- Unterbodenwäsche\n- Brilliantwachs\n- Glanzpolitur");
                additional.setText("\nAuf Wunsch: NanoTec Lackversiegelung (+4 €)\nAuf Wunsch: NanoTec Lackversiegelung Happy Preis* (+3 €)");
                selected_wash = 1;
                youTubePlayerView.setVisibility(View.GONE);
                break;
            case R.drawable.intensivpflege_gruen:
                name.setText("Intensivpflege UBW");
                description.setText("Gönnen Sie Ihrem Auto einen sauberen Rundumschutz! Mit einer regelmäßigen Intensivpflege halten Sie Ihr Auto immer auf einem gleichbleibend sauberen, gepflegten Niveau. Lackfreundlich und umweltschonend.\n\nDie Intensivpflege beinhaltet:\n- Aktivschaum\n- Hochdruckwäsche\n- Radwäsche\n- Turbotrocknung");
                descriptiongreen.setText("- Unterbodenwäsche");
                additional.setText("\nAuf Wunsch: NanoTec Lackversiegelung (+4 €)\nAuf Wunsch: NanoTec Lackversiegelung Happy Preis* (+3 €)");
                selected_wash = 2;
                youTubePlayerView.setVisibility(View.GONE);
                break;
            case R.drawable.glanzpflege_gruen:
                name.setText("Glanzpflege");
                description.setText("Mit einer regelmäßigen Glanzpflege ist Ihr Auto immer gepflegt und sauber. Lackfreundlich und umweltschonend.\n\nDie Glanzpflege beinhaltet:\n- Aktivschaum\n- Hochdruckwäsche\n- Radwäsche\n- Turbotrocknung");
                additional.setText("\nAuf Wunsch: NanoTec Lackversiegelung (+4 €)\nAuf Wunsch: NanoTec Lackversiegelung Happy Preis* (+3 €)");
                selected_wash = 3;
                youTubePlayerView.setVisibility(View.GONE);
                break;
            case R.drawable.brillantwachs_gruen:
                name.setText("Intensivpflege Brillantwachs");
                description.setText("Gönnen Sie Ihrem Auto einen sauberen Rundumschutz! Mit einer regelmäßigen Intensivpflege halten Sie Ihr Auto immer auf einem gleichbleibend sauberen, gepflegten Niveau. Lackfreundlich und umweltschonend.\n\nDie Intensivpflege beinhaltet:\n- Aktivschaum\n- Hochdruckwäsche\n- Radwäsche\n- Turbotrocknung");
                descriptiongreen.setText("- Brillantwachs");
                additional.setText("\nAuf Wunsch: NanoTec Lackversiegelung (+4 €)\nAuf Wunsch: NanoTec Lackversiegelung Happy Preis* (+3 €)");
                selected_wash = 4;
                youTubePlayerView.setVisibility(View.GONE);
                break;
        }

        // Show Prices if available
        if (!normal_price.isEmpty()) {
            nprice.setText(normal_price);
        }
        if (!card_price.isEmpty()) {
            cprice.setText(card_price);
        }
    }

    /**
     * Click handler bound from the layout. Without a stored session_id it opens Account. With a
     * session, permissions equal to "full" (ignoring case, and also when the key is missing) opens
     * the location list; any other value shows a permission toast.
     */
    public void next( View view ) {
        if (!sharedPreferences.getString("session_id", "").isEmpty()) {
            if(sharedPreferences.getString("permissions", "full").equalsIgnoreCase("full")) {
                Intent intent = new Intent(this, BuyProgramLocationList.class);
                Bundle bundle = new Bundle();
                // Forwards the drawable id, not selected_wash, under the same key this screen
                // reads, so the next screen can look up the program the same way.
                bundle.putInt("selected_wash", param_wash_image_id);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Toast.makeText(ProgramDetail.this, "Sie haben nicht die Berechtigung um diese Aktion auszuführen.", Toast.LENGTH_LONG).show();
            }
        } else {
            Intent intent = new Intent(this, Account.class);
            startActivity(intent);
        }
    }

    /**
     * Closes the screen and returns to whatever activity opened it.
     */
    public void close( View view ) {
        finish();
    }
}
