/*
 * Shows the title menu with Play and About buttons and runs an animation that opens and closes a
 * scrolling text about the game. Each frame, render draws a background through a FillViewport
 * camera, then the menu stage, the title and the paper sprites. Four flags (transition, fade,
 * fadeFini, retour) pick the animation phase. An About click slides sharp paper sprites in from
 * both sides, then cross-fades blurred copies while a sheet turns, moves and grows. When that
 * ends, input moves to stage2, which shows the text and a back button; a back click fades
 * everything out and restores the starting layout and menu input.
 */
package com.galvotor.tennisfortwo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Two coordinate systems are in use: the background is drawn in a 1000 by 743 world through the
 * FillViewport, while the title, papers and sheet use the batches' default projections in window
 * pixels, so their sizes are fractions of the Gdx.graphics width and height read when the sprites
 * are built.
 */
public class MainScreen implements Screen {
    Viewport viewport;
    MainClass game;

    Sprite sprite;
    Sprite titre;

    Sprite feuille;
    Sprite papiersGauche;
    Sprite papiersDroits;
    Sprite papiersGaucheBlurred;
    Sprite papiersDroitBlurred;
    /**
     * Offset the sheet travels during the fade phase, applied in fiftieths, one per frame.
     */
    Vector2 distance;
    /**
     * Phase flags: transition runs first, fade follows when it ends, fadeFini holds the opened
     * text view, and retour runs the closing fade.
     */
    Boolean transition = false;
    /**
     * Shared alpha counter: it rises from 0 to just past 1 in the fade phase and falls from 1 to
     * below 0 in the closing phase.
     */
    float fadeTotal = 0;
    Boolean fade = false;
    Boolean fadeFini = false;
    Boolean retour = false;

    Stage stage;
    Stage stage2;
    Stage stageRetour;
    OrthographicCamera camera;
    SpriteBatch batchFond;
    SpriteBatch batch;
    SpriteBatch batchPapiers;
    Texture textureFond;

    Button boutonPlay;
    Button boutonAbout;
    Button boutonRetour;
    Button.ButtonStyle stylePlay;
    Button.ButtonStyle styleAbout;
    Button.ButtonStyle styleRetour;

    ScrollPane scroll;

    String texteExplications;
    Label label;
    Label.LabelStyle style;
    BitmapFont font;
    Table table;
    Table container;

    /**
     * Distance the sharp papers have slid in the current opening; the slide stops once it passes
     * three quarters of the window width.
     */
    float positionXGauche;

    public AssetManager manager;

    public MainScreen(MainClass jeu){
        initialiserSprites();
        initialiserIU();
        positionXGauche = 0;

        game=jeu;

        camera = new OrthographicCamera();
        viewport = new FillViewport(1000, 743, camera);
        viewport.apply();
        batchFond = new SpriteBatch();
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        camera.update();


        batch = new SpriteBatch();
        batchPapiers = new SpriteBatch();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 1, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        // Dessin du fond
        batchFond.disableBlending();
        // The background uses the FillViewport's world units with blending off, so it overwrites
        // the cleared colour whatever its alpha.
        batchFond.setProjectionMatrix(camera.combined);
        batchFond.begin();
        batchFond.draw(textureFond, 0, 0);
        batchFond.end();

        // Dessin des boutons
        stage.act(delta);
        stage.getViewport().apply();
        stage.draw();

        // Dessin du titre
        Gdx.gl20.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch.begin();
        titre.draw(batch);

        // Dessin des papiers
        batch.end();
        batchPapiers.begin();
        papiersGauche.draw(batchPapiers);
        papiersDroits.draw(batchPapiers);
        if(transition){
            // The step is width/96, so the slide takes the same number of frames at any size: on a
            // 1920-wide window it moves 20 px per frame up to 1440, about 73 frames, bringing the
            // sheet from x = W to about W/4.
            if(positionXGauche <= 3f*Gdx.graphics.getWidth()/4){
                papiersGauche.translate(20f*Gdx.graphics.getWidth()/1920,0);
                papiersDroits.translate(-20f*Gdx.graphics.getWidth()/1920,0);
                feuille.translate(-20f*Gdx.graphics.getWidth()/1920,0);
                positionXGauche+= 20f*Gdx.graphics.getWidth()/1920;
            }
            else{
                transition = false;
                fade = true;
            }
        }
        else if(fade){
            // The blurred copies were placed where the sharp papers stop, so raising their alpha
            // swaps the sharp papers for blurred ones.
            papiersGaucheBlurred.draw(batchPapiers);
            papiersDroitBlurred.draw(batchPapiers);
            // The counter grows by 0.02 per frame, not per second, so this phase lasts about 50
            // frames, and the steps below are sized to finish together.
            if(fadeTotal <= 1){
                papiersGaucheBlurred.setAlpha(fadeTotal);
                papiersDroitBlurred.setAlpha(fadeTotal);
                fadeTotal+=0.02f;

                // Déplacement de la feuille
                feuille.rotate(0.6f);
                feuille.translate(distance.x/50, distance.y/50);
                // Sprite.scale adds to the current scale, and the window height cancels out:
                // (1080/694.18524 - 1)/50 is about 0.0111, so after 50 frames the scale is about
                // 1.556 and the sheet, 694.18524*H/1080 tall, reaches the full window height H.
                float facteur = (Gdx.graphics.getHeight() / (694.18524f*Gdx.graphics.getHeight()/1080) - 1)/50;
                feuille.scale(facteur);
            }
            else{
                fade=false;
                fadeFini= true;
                // From here only stage2 gets input, so the back button and scroll pane respond and
                // the menu buttons do not.
                Gdx.input.setInputProcessor(stage2);
                // The text and scroll pane are attached only after the sheet has reached its final
                // size, so the label width matches the sheet width at that moment. The cells of an
                // earlier opening are cleared first, so each opening lays the text out alike.
                table.clearChildren();
                container.clearChildren();
                table.add(label).width(feuille.getWidth());
                table.row();
                container.add(scroll).expand();
                container.row();
                // The back click set this button's alpha to 0; it is made visible again once the
                // text is shown.
                boutonRetour.setColor(boutonRetour.getColor().r, boutonRetour.getColor().g, boutonRetour.getColor().b, 1);
            }
        }

        if(fadeFini){
            papiersGaucheBlurred.draw(batchPapiers);
            papiersDroitBlurred.draw(batchPapiers);
            feuille.draw(batchPapiers);
        }
        if(retour){
            fadeFini = false;
            // This fade-out is scaled by delta*60: at 60 fps it loses 0.02 per frame, so it takes
            // about 0.83 s whatever the frame rate.
            if(fadeTotal >= 0){
                papiersGaucheBlurred.setAlpha(fadeTotal);
                papiersDroitBlurred.setAlpha(fadeTotal);
                feuille.setAlpha(fadeTotal);
                papiersGaucheBlurred.draw(batchPapiers);
                papiersDroitBlurred.draw(batchPapiers);
                feuille.draw(batchPapiers);
                // The text container fades together with the sheet and the blurred papers.
                container.setColor(container.getColor().r, container.getColor().g, container.getColor().b, fadeTotal);
                fadeTotal-=0.02f * delta*60;
            }
            else{
                retour = false;
                Gdx.input.setInputProcessor(stage);
                // These values repeat those in initialiserSprites, and the scale goes back to 1,
                // so the next About run starts from the same layout.
                feuille.setSize(487f*Gdx.graphics.getHeight()/1080, 694.18524f*Gdx.graphics.getHeight()/1080);
                feuille.setPosition(Gdx.graphics.getWidth(),Gdx.graphics.getHeight()*480/1080f);
                feuille.setOrigin(0,0);
                feuille.setRotation(-30f);
                feuille.setScale(1);
                feuille.setAlpha(1);

                float hauteur = Gdx.graphics.getHeight();
                float largeur = hauteur*16/9;
                // The sharp papers go back off-screen, just left of x = 0 and just right of the
                // window width.
                papiersGauche.setSize(largeur, hauteur);
                papiersGauche.setPosition(-largeur,0);

                papiersDroits.setSize(largeur, hauteur);
                papiersDroits.setPosition(Gdx.graphics.getWidth(),0);

                // The container is made opaque again so that the text shows on the next opening.
                container.setColor(container.getColor().r, container.getColor().g, container.getColor().b, 1);
            }
        }
        if(!fadeFini){
            feuille.draw(batchPapiers);
        }
        batchPapiers.end();

        if(fadeFini || retour){
            // stage2 is updated only while the text is open or closing, with its time step capped
            // at 1/30 s so that one long frame does not jump the scroll pane.
            stage2.act(Math.min(Gdx.graphics.getDeltaTime(), 1/30f));
            stage2.draw();
        }

        // Reapplies the FillViewport so that the next frame's background draw uses its screen
        // area.
        viewport.apply();
    }

    @Override
    public void resize(int width, int height) {
        // After the screen area is recomputed, the camera is re-centred on half the world so the
        // world origin stays at the bottom-left.
        viewport.update(width, height);
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
    }

    @Override
    public void show() {
        // Each time the screen is shown, the menu stage takes input.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }

    private void initialiserSprites(){

        // The background is loaded in LuminanceAlpha format with mipmaps (the true argument).
        textureFond = new Texture(Gdx.files.internal("fondAccueil.png"), Pixmap.Format.LuminanceAlpha, true);
        sprite = new Sprite(textureFond);

        titre = new Sprite(new Texture(Gdx.files.internal("tennisfortwo.png")));
        // The title is a fifth of the window height, its width follows the 3.5521472 aspect, and
        // it is centred with its bottom at 3H/4: at 1920x1080 it is 216 high and about 767 wide,
        // spanning y 810 to 1026.
        float hauteur = (float)Gdx.graphics.getHeight()/5;
        float largeur = hauteur*3.5521472f;
        titre.setSize(largeur, hauteur);
        titre.setPosition((float)Gdx.graphics.getWidth()/2-largeur/2, (float) Gdx.graphics.getHeight()/2+Gdx.graphics.getHeight()/4f);


        papiersGauche = new Sprite(new Texture(Gdx.files.internal("papiersGauche.png")));
        // The papers are 16:9 at the window height, so at 1920x1080 each one is exactly
        // window-sized and starts fully off-screen.
        hauteur = Gdx.graphics.getHeight();
        largeur = hauteur*16/9;
        papiersGauche.setSize(largeur, hauteur);
        papiersGauche.setPosition(-largeur,0);

        papiersDroits = new Sprite(new Texture(Gdx.files.internal("papiersDroite2.png")));
        papiersDroits.setSize(largeur, hauteur);
        papiersDroits.setPosition(Gdx.graphics.getWidth(),0);

        feuille = new Sprite(new Texture(Gdx.files.internal("feuille.png")));
        feuille.setSize(487f*Gdx.graphics.getHeight()/1080, 694.18524f*Gdx.graphics.getHeight()/1080);
        feuille.setPosition(Gdx.graphics.getWidth(),Gdx.graphics.getHeight()*480/1080f);
        // With the origin at the bottom-left corner, the -30 degree tilt and the per-frame
        // rotation and scaling all pivot on that corner.
        feuille.setOrigin(0,0);
        feuille.setRotation(-30f);

        papiersGaucheBlurred = new Sprite(new Texture(Gdx.files.internal("papiersGauche_blured.png")));
        papiersGaucheBlurred.setSize(largeur, hauteur);
        // These positions equal where the sharp papers end: -largeur plus about 3W/4 on the left,
        // and W minus about 3W/4 on the right.
        papiersGaucheBlurred.setPosition((3f*Gdx.graphics.getWidth()/4)-largeur,0);

        papiersDroitBlurred = new Sprite(new Texture(Gdx.files.internal("papiersDroite2_blured.png")));
        papiersDroitBlurred.setSize(largeur, hauteur);
        papiersDroitBlurred.setPosition((Gdx.graphics.getWidth()*(float)1/4),0);

        papiersGaucheBlurred.setAlpha(0);
        papiersDroitBlurred.setAlpha(0);

        // The x target is W/2 minus half of 0.70154184*H, which is about 487/694.18524*H, the
        // sheet's width once grown to height H, so the sheet ends centred; W/4 is its x after the
        // slide. The y offset takes its bottom from 480*H/1080 down to 0.
        distance = new Vector2((float)Gdx.graphics.getWidth()/2 - Gdx.graphics.getHeight()*0.70154184f/2 -(Gdx.graphics.getWidth()*(float)1/4),0-Gdx.graphics.getHeight()*480/1080f);

    }

    private void initialiserIU(){



        boutonRetour = new Button();
        // The back button is a seventh of the window width, with a top-left margin of W/35: at
        // 1920 wide that is about 274 by 115 with a 55 px margin.
        float largeur = (float) Gdx.graphics.getWidth()/7;
        float hauteur = largeur*0.42079806f;
        boutonRetour.setSize(largeur, hauteur);
        boutonRetour.setPosition((float) Gdx.graphics.getWidth()/35,Gdx.graphics.getHeight() - (float) Gdx.graphics.getWidth()/35 - hauteur);


        styleRetour = new Button.ButtonStyle();
        Texture textureRetourUp = new Texture(Gdx.files.internal("backTennisl.png"));
        Texture textureRetourDown = new Texture(Gdx.files.internal("backTennis_pressedl.png"));

        styleRetour.up = new TextureRegionDrawable(new TextureRegion(textureRetourUp));
        styleRetour.down = new TextureRegionDrawable(new TextureRegion(textureRetourDown));
        // checked reuses the up image and over reuses the pressed one, so hovering shows the
        // pressed look.
        styleRetour.checked = new TextureRegionDrawable(new TextureRegion(textureRetourUp));
        styleRetour.over = new TextureRegionDrawable(new TextureRegion(textureRetourDown));
        boutonRetour.setStyle(styleRetour);



        font = new BitmapFont(Gdx.files.internal("fontTennisForTwo.fnt"));

        boutonPlay = new Button();
        boutonAbout = new Button();
        stylePlay = new Button.ButtonStyle();
        styleAbout = new Button.ButtonStyle();

        Texture texturePlayUp = new Texture(Gdx.files.internal("bouton1l.png"));
        Texture texturePlayDown = new Texture(Gdx.files.internal("bouton_1_pressedl.png"));
        stylePlay.up = new TextureRegionDrawable(new TextureRegion(texturePlayUp));
        stylePlay.down = new TextureRegionDrawable(new TextureRegion(texturePlayDown));
        stylePlay.checked = new TextureRegionDrawable(new TextureRegion(texturePlayUp));
        stylePlay.over = new TextureRegionDrawable(new TextureRegion(texturePlayDown));

        Texture textureAboutUp = new Texture(Gdx.files.internal("bouton2l.png"));
        Texture textureAboutDown = new Texture(Gdx.files.internal("bouton2_pressedl.png"));
        styleAbout.up = new TextureRegionDrawable(new TextureRegion(textureAboutUp));
        styleAbout.down = new TextureRegionDrawable(new TextureRegion(textureAboutDown));
        styleAbout.checked = new TextureRegionDrawable(new TextureRegion(textureAboutUp));
        styleAbout.over = new TextureRegionDrawable(new TextureRegion(textureAboutDown));

        boutonPlay.setStyle(stylePlay);
        boutonAbout.setStyle(styleAbout);

        // The buttons are a sixth of the window height and centred horizontally: at 1080 high they
        // are 180 tall and about 711 wide, Play at y 540 and About at y 270.
        hauteur = (float)1/6*Gdx.graphics.getHeight();
        largeur = hauteur * 3.9511495f;
        float positionX = (float)Gdx.graphics.getWidth()/2 - largeur/2;

        boutonPlay.setPosition(positionX, (float)Gdx.graphics.getHeight()/2);
        boutonPlay.setWidth(largeur);
        boutonPlay.setHeight(hauteur);
        boutonAbout.setWidth(largeur);
        boutonAbout.setHeight(hauteur);

        boutonAbout.setPosition(positionX, (float)Gdx.graphics.getHeight()/2 - Gdx.graphics.getHeight()/4f);

        boutonPlay.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // game is assigned in the constructor after initialiserIU runs, which works
                // because it is read only when clicked.
                game.setScreen(game.gameScreen);
            }
        });

        boutonAbout.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Restart the About animation from its first phase with counters at zero. While
                // it runs, the sprites are away from their start, so a click then is ignored.
                if(transition || fade) return;
                transition=true;
                fadeTotal =0;
                positionXGauche = 0;
            }
        });

        boutonRetour.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Starts the closing phase: the sharp papers jump off-screen at once, the back
                // button is hidden, and the counter starts at 1 for the fade-out.
                retour=true;

                float largeur = Gdx.graphics.getHeight()*(float)16/9;
                papiersGauche.setPosition(-largeur,0);

                papiersDroits.setPosition(Gdx.graphics.getWidth(),0);
                boutonRetour.setColor(boutonRetour.getColor().r, boutonRetour.getColor().g, boutonRetour.getColor().b, 0);
                fadeTotal =1;
            }
        });

        // stage holds only the menu buttons; stage2 gets the text container and the back button.
        stage = new Stage();
        stage.addActor(boutonPlay);
        stage.addActor(boutonAbout);


        texteExplications = "What was Tennis For Two ?\n\n\n" +
                "Tennis for Two was initially a game by William Higinbotham developed in 1958. Its age makes it the first (or second) game to be created ever." +
                " Read the following to learn more about its history.\n\n\n" +
                "1. The origins\n\n" +
                "The story of this game begins in Brookhaven National Laboratory (BNL), a U.S. national laboratory located in the state of New-York. " +
                "In the autumn 1958, an exhibition was organized in this laboratory which was open to the public. " +
                "William Higinbotham worked then as the head of BNL's Instrumentation Division.\n" +
                "W. Higinbotham had noticed that people weren't really interested in things that didn't \"move\", or that seemed to be too static." +
                " Therefore, he thought about the best way to make the exhibit more appealing. The idea he came with was the well-known game: \"Tennis For Two\"!\n\n" +
                "2. How did it work?\n\n" +
                "The game used a vacuum tube analog computer (a Donner Model 30) to calculate trajectories and a 5 inch oscilloscope for a monitor." +
                " Data like the ball's position relative the ground or the net, the wind drag and so on was calculated in real-time and then sent to the oscilloscope." +
                " Due to the difficulty of displaying distinctly the ball on the oscilloscope, signals had to be synchronized with the help of transistors. " +
                "It is the only part of the system in which transistors were used.\n" +
                "To play, two players were needed. Each of them was given an analog aluminum controller to click a button to hit the ball and uses a knob to control the angle.\n\n" +
                "3. Reception\n\n" +
                "Tennis for Two was initially greeted with enthusiasm. Hundreds of people came to play this revolutionary game, to the point that W. Higinbotham decided to show an upgraded version the next year," +
                " namely including different levels of gravity.\n" +
                "However, after the close of the exhibit in BNL, this game was nearly forgotten. Its interest in the early development of video games was then rediscovered in 1981," +
                " with an article of the Brookhaven Bulletin.\n" +
                "Today, there are still many people who do not know this game, and this is the reason of being of this app." +
                " The latter was created to reproduce the original game's experience very accurately." +
                " Images of the original oscilloscope were used, and many videos studied, to provide this experience." +
                " Absolutely no changes were made to the gameplay, and no features were added. That is the reason why, for example, you won't find any scoring system in the app."
        ;

        stage2 = new Stage();

        table = new Table();
        container = new Table();
        // The container fills stage2 and its cell lets the scroll pane expand; the label is put
        // into the scrolled table only when the fade phase ends.
        container.setFillParent(true);
        scroll = new ScrollPane(table);

        style = new Label.LabelStyle(font, Color.BLACK);
        label = new Label(texteExplications, style);
        // The scale follows horizontal pixel density: 175 px per cm gives 1, and 350 gives 2.
        label.setFontScale(Gdx.graphics.getPpcX()/175f);
        // Wrapping needs a width, which the table cell gives when the label is added at the end of
        // the fade.
        label.setWrap(true);
        label.setAlignment(Align.left);

        stage2.addActor(container);

        stageRetour = new Stage();
        stage2.addActor(boutonRetour);
    }

    /**
     * Reruns both initialisers, building new textures, sprites, buttons, stages and text in place
     * of the current ones, while the phase flags, counters and camera stay as they are.
     */
    public void chargementFini(){
        initialiserSprites();
        initialiserIU();

    }
}
