package com.galvotor.tennisfortwo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Random;

public class GameScreen implements Screen,InputProcessor {
	MainClass game;
	
	/***************************
	 * VARIABLES GRAPHIQUES
	 ***************************/
	/** OBJETS GRAPHIQUES **/
	SpriteBatch batch; //batch pour le dessin du filet
	SpriteBatch batchFond; //fond 
	SpriteBatch batchFilet; //filet
	SpriteBatch batchTrace; //trace
	SpriteBatch batchTrace2;//trace 2
	Sprite spriteBalle; //sprite de la balle (non-utilisé)
	Sprite fond; //sprite du fond
	Sprite filet; //sprite du filet
	Sprite spriteCurseur; //sprite du curseur pour choisir la direction du lancer
	Sprite spriteBouton; //sprite du bouton pour le lancer
	Texture textureBouton;
	Texture textureFilet; // texture du filet (pour l'effet de bloom)
	ShaderProgram shaderFilet; // le shader pour le filet (effet de bloom/halo de lumière)
	String shaderFiletTexte; // texte du shader du filet
	int choixDessinFilet=0; // non-utilisé
	Boolean dessinerUn=true; // non-utilisé
	String vertexShaderDefault; // shader vertex par défault
	ShaderProgram shaderBalle; // le shader de la balle (pour l'effet de halo de lumière)
	ShaderProgram shaderTrace; // le shader pour la trace (pour l'effet de transparence en s'éloignant)
	
	OrthographicCamera camera; //la caméra pour le jeu (les sprites de la balle, des fonds, du filet)
	OrthographicCamera camera2; //la caméra pour l'écran (pour tout le reste)
	ShapeRenderer shapeRenderer; // le shapeRenderer pour la balle
	FitViewport viewport; // viewport pour Camera
	Viewport viewport2; // viewport pour Camera2 (non-utilisé)
	
	Boolean diminue=true; //variable pour le bloom
	float intensiteBloom=1;
	FrameBuffer textureTrace; //texture de la trace
	FrameBuffer textureTrace2; //2e texture de la trace (pour la cycler)
	int largeurTrace; //dimension de la texture de la trace
	int hauteurTrace;
	private FrameBuffer m_fbo = null; //FBO et TextureRegion (non-utilisés)
	private TextureRegion      m_fboRegion = null;
	private float accumulator = 0;
	
	
    /** PHYSIQUES **/
    private Body balle; // balle
    private Body sol; // sol
    private Body filetP; // filet physique(seulement pour les rebonds, on voit pas)
    World world;  // le "world" contenant la balle et le sol
    
    Boolean coteGauche=true; //indique de quel côté à lieu le prochain lancer (du joueur ou du serveur)
    Vector2 coordoneesGauche=new Vector2(0,0); //les coordonnées du toucher qui gère la direction du lancer
    Boolean gaucheAppuye=false; //indique si le joueur est en train de viser pour le lancer
    int pointerGauche=0; // pointeur de la touche qui gère la direction du lancer
    int pointerDroite=0; // pointeur de la touche qui gère le lancer
    Boolean droiteAppuye=false; //indique si le bouton du lancer est appuyé
    int rebondMemeCote=0; //nombre de fois que la balle a rebondi de suite du même côté
    Boolean colliding=false; //indique si la balle est en contact avec le sol au moment du rendu d'une frame
    Boolean estAGauche=false; //indique de quel côté du filet est la balle
    Boolean revient=false; //indique si la balle revient après une trajectoire la très haute et trop loin sur le côté
    Boolean premier=true; // non-utilisé
    Boolean enAttente=false; //indique si la balle ne bouge pas pour commencer le tour après un lancer hors-terrain par le joueur 
    Boolean vaFrapperAuRebond=false; //indique si le serveur va frapper au deuxième rebond du tour
    int framesDepuisRebond=0;//le nombre de frames depuis le rebond du tour (pour gérer quel rebond frapper)
  
  /***************************
   * OS-RELATED VARIABLES
   ***************************/
  //AUDIO
  Sound soundBalleDroite;
  Sound soundBalleDroite2;
  
  Sound soundBalleGauche;
  Sound soundBalleGauche2;
  
  Sound soundSol1;
  Sound soundSol2;
  
  //GUI
  Stage stage;
  private Button boutonRetour;
  private Button.ButtonStyle styleRetour;
     
  /***************************
   * CONSTRUCTOR
   ***************************/
  public GameScreen(MainClass g) {
    game = g;
    create();
  }
  
  /**
   * initialiserShaders must run before the batches, since batchTrace and shapeRenderer are built
   * with shaderTrace and shaderBalle.
   */
  private void create(){
	  	initialiserPhysique();
		initialiserSprites();
		initialiserShaders();
		initialiserIU();
		initialiserAudio();
		
		// Sized once from the window at creation; resize() leaves these buffers as they are.
		largeurTrace=Gdx.graphics.getWidth();
		hauteurTrace=Gdx.graphics.getHeight();
		textureTrace=new FrameBuffer(Pixmap.Format.RGBA8888,largeurTrace,hauteurTrace,false);
		textureTrace2=new FrameBuffer(Pixmap.Format.RGBA8888,largeurTrace,hauteurTrace,false);
		batch = new SpriteBatch();
		batchFond = new SpriteBatch();
		batchFilet=new SpriteBatch();
		uiBatch=new SpriteBatch();
		batchTrace=new SpriteBatch(1000,shaderTrace);
		batchTrace2=new SpriteBatch();
		
		camera = new OrthographicCamera();
	    // The court is a fixed 1271x963 space that is letterboxed to the window.
	    viewport = new FitViewport(1271f, 963f, camera);
	    viewport.apply();
		camera2 = new OrthographicCamera();
		camera2.setToOrtho(false,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
		shapeRenderer=new ShapeRenderer(1000,shaderBalle);
  }

	@Override
	public void show() { //SHOW
	    // The stage comes first, so a touch taken by the back button is not also read as aim or a
	    // shot.
	    InputMultiplexer inputMultiplexer=new InputMultiplexer();
	    inputMultiplexer.addProcessor(stage);
	    inputMultiplexer.addProcessor(this);
	    Gdx.input.setInputProcessor(inputMultiplexer);
	}

	@Override
	public void hide() { //HIDE
		
	}

	@Override
	public void pause() { //PAUSE
		
	}

	@Override
	public void resume() { //RESUME
		
	}

	@Override
	public void render(float delta) {  //RENDER 
		
		/**** COULEUR DE BACKGROUND ****/
	    Gdx.gl.glClearColor(0, 0, 0, 1);
	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	    
	    /**** DESSIN DU FOND ****/
	    camera.update();
		viewport.apply();
	    batchFond.setProjectionMatrix(camera.combined);
	    batchFond.begin();
	    fond.draw(batchFond);
	    batchFond.end();
	    
	    /**** LOGIQUE POUR DESSIN FILET ****/
	    if(intensiteBloom<=0)diminue=false; //GESTION OPÉRATIONS POUR L'EFFET DE BLOOM
	    else if(intensiteBloom>=1.5f) diminue=true;
	    if(diminue) intensiteBloom-=.4f;
	    else intensiteBloom+=.4f;
	    
	    /**** DESSIN FILET ****/
	    batch.setProjectionMatrix(camera.combined);
	    batch.begin();
	    batch.setShader(shaderFilet);  //ACTIVER LE SHADER DU FILET
	    textureFilet.bind();
	    shaderFilet.setUniformf("sample_offset",0.0005f*intensiteBloom,0);
	    // The attenuation is never below 1, so the net is never drawn darker than its texture.
	    shaderFilet.setUniformf("attenuation",Math.max(intensiteBloom, 1));
	    shaderFilet.setUniformf("largeur",Gdx.graphics.getWidth());
	    filet.draw(batch);
	    batch.end();

		/** BALLE **/
	    /**** LOGIQUE RELATIVE AUX DIFFÉRENTS CAS SPÉCIAUX (POSITION BALLE)  ****/
		Boolean etaitAGauche=estAGauche; //déterminer de quel côté est la balle
		// Physics units times 32 give viewport units. The side line at 650 is 20.3125 physics
		// units, which is the right edge of the net body.
		estAGauche=!(balle.getPosition().x*32>=650);
		if(etaitAGauche!=estAGauche){ //SI ELLE A CHANGÉ DE CÔTÉ
			// Resetting on a side change means only consecutive bounces on one side are counted.
			rebondMemeCote=0;
		}
	    // Distance from (693, 435) in viewport units. At 380 or more the ball counts as out of
	    // play.
	    if(new Vector2(balle.getPosition().x*32-636-57,
    			balle.getPosition().y*32-435).len()>=380){ //SI ELLE VA TROP LOIN
	    rebondMemeCote=2;
	    }
	    
	    // Two bounces on one side end the rally, and so does the value 2 forced by the distance
	    // check or the contact listener. The net body is switched off so the ball can fly straight
	    // back.
	    if(rebondMemeCote>=2){ //SI ELLE A TROP BIEN REBONDI 
	    	revient=true;
	    	rebondMemeCote=0;
	    	filetP.setActive(false);
	    }
	    if(revient){
	    	// The velocity is twice the offset to the rest point (13.5625, 15.40625), which is
	    	// (434, 493) in viewport units. It is reset every frame, so the ball slows as it nears
	    	// the point. For example, 5 units away gives a speed of 10.
	    	balle.setLinearVelocity(2*(13.5625f-balle.getPosition().x),2*(15.40625f-balle.getPosition().y));
	    }
	    // Within 0.3125 units (10 viewport units), the ball is parked: the net comes back, the
	    // ball stops and sleeps, and enAttente is set. The rest point is at x 434, left of 650, so
	    // this always makes the player hit next (coteGauche false).
	    if(balle.getPosition().dst(new Vector2(13.5625f,15.40625f))<=.3125f){
	    	if(revient){
	    	filetP.setActive(true);
	    	revient=false;

		    balle.setLinearVelocity(0,0);
			coteGauche=!estAGauche;
			balle.setAwake(false);
			enAttente=true;
			
	    	}	
	    }
	    
	    
	    /**** MOUVEMENT IA  ****/
	    // Counts the frames since the turn's one bounce.
	    if(rebondMemeCote!=1) framesDepuisRebond=0;
	    else framesDepuisRebond++;
	    
	    if(
	    		(
	    		(coteGauche&&
	    		balle.getPosition().x*32>=750+10*randInt(0,20)&&
	    				
	    			(
	    				(
	    			(vaFrapperAuRebond&&
	    			rebondMemeCote==1&&
	    			randInt(0,30)==10&&
	    			framesDepuisRebond>=30
	    			)
	    			||
	    			(!vaFrapperAuRebond&&
	    			rebondMemeCote==0)
	    			||
	    			rebondMemeCote==1 && 
	    			vaFrapperAuRebond && 
	    			balle.getPosition().y*32<=400 && 
	    			balle.getLinearVelocity().y<=0
	    			)
	    			||
	    			(balle.getPosition().x*32>=850)
	    						    			
	    			
	    			)
	    			)||(
	    					(!coteGauche&&droiteAppuye)&&balle.getPosition().x*32<650
	    			)
	    							
	    			
	    			)){
	    	// Reached on the server's turn when the ball is past a threshold between 750 and 950,
	    	// re-rolled every frame, and one of these holds: a planned hit after one bounce passes
	    	// a 1-in-31 roll once framesDepuisRebond is at least 30; no bounce is planned and none
	    	// has happened; one bounce has happened and the ball is falling below y 400; or the
	    	// ball is past x 850. On the player's turn it is reached while the button is held and
	    	// the ball is left of 650.
	    	Vector2 impulse=null;
	    	// The impulse starts at (-20, 10) and is tuned by the ball's speed and height. A slow
	    	// ball (speed <= 6, x velocity <= 5) gets x = -20 + 7 + 3 = -10.
	    	if(coteGauche) { //SERVEUR 
	    		impulse=new Vector2(-20,10);
	    	
		    	if(balle.getLinearVelocity().len()<=6) {impulse.x+=7;impulse.y-=3;}
		    	if(balle.getLinearVelocity().y<=-7) impulse.y+=3;
		    	else if(balle.getLinearVelocity().y>=5) impulse.y-=3;
		    	else if(balle.getLinearVelocity().y<=4&&
		    	balle.getLinearVelocity().y>=2) impulse.y=0;
		    	if(balle.getLinearVelocity().x<=5) impulse.x+=3;
		    	if(balle.getPosition().x>=700) impulse.x-=2;
		    	if(balle.getPosition().y*32<=420){
		    		impulse.y+=2-balle.getLinearVelocity().y/2;
		    	}
		    	// The higher the ball, the likelier it is above this random height and gets a
		    	// downward smash (y - 10).
		    	if(randInt(530,750)<=balle.getPosition().y*32){
		    		impulse.y-=10;
		    	}
		    	if(impulse.y>=0&&Math.abs(impulse.y-balle.getLinearVelocity().y)>=5) impulse.y-=3;
		        balle.applyLinearImpulse(impulse,balle.getPosition(), true);
		        
		        // Two chances in three that the next server hit waits for a bounce.
		        vaFrapperAuRebond=(randInt(0,2)<=1);
		        if(randInt(0,1)==0) soundBalleDroite.play();
		        else soundBalleDroite2.play();
	    	} else { //LANCER JOUEUR
		        // Aim is the cursor rotation minus 10 degrees; 6.2831/360 converts it to radians.
		        // The strength is 20, or 10 for the first hit after a parked ball. Rotation 55
		        // gives (14.14, 14.14).
		        impulse=
		        		!enAttente?
			        		new Vector2(
			        					20*(float)Math.cos((spriteCurseur.getRotation()-10)*6.2831f/360.f),
			        					20*(float)Math.sin((spriteCurseur.getRotation()-10)*6.2831f/360.f)):
			    			new Vector2(
									10*(float)Math.cos((spriteCurseur.getRotation()-10)*6.2831f/360.f),
									10*(float)Math.sin((spriteCurseur.getRotation()-10)*6.2831f/360.f));
		        enAttente=false;
		        balle.applyLinearImpulse(impulse,balle.getPosition(), true);
		        if(randInt(0,1)==0) soundBalleGauche.play();
		        else soundBalleGauche2.play();
	    	}
	        // The turn alternates after every hit from either side.
	        coteGauche=!coteGauche;
	    }
	    
	    /**** BOUGER LA PHYSIQUE  ****/
	    doPhysicsStep(Gdx.graphics.getDeltaTime());

	    /**** DESSINER LA TRACE  ****/
	    textureTrace.begin(); // LE FRAMBUFFER POUR LE PREMIER BUFFER DE LA TRACE
	    // The trail ping-pongs between two buffers. Buffer 1 is cleared and receives buffer 2's
	    // previous frame through shaderTrace, which lowers alpha by 0.01 and paints the ball's
	    // dot. Buffer 2 then copies buffer 1 as is, and buffer 2 is finally drawn to the screen. A
	    // dot therefore fades out over about 100 frames.
	    Gdx.gl.glClearColor(0, 0, 0, 0);
	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	    Gdx.gl20.glViewport(0,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());

	    shaderTrace.begin();
	    // Maps buffer pixels 1:1, so a full-size draw at (0, 0) fills the buffer exactly.
	    Matrix4 matriceTrace = new Matrix4();
	    matriceTrace.setToOrtho2D(0, 0, largeurTrace, hauteurTrace);
	    shaderTrace.setUniformMatrix("u_worldView", matriceTrace);
		Vector3 positionBalle=new Vector3(32*balle.getPosition().x,32*balle.getPosition().y,0);
		// Projected to window pixels, in the letterboxed court, because the shader compares
		// against gl_FragCoord.
		viewport.project(positionBalle);
		shaderTrace.setUniformf("positionBalle",positionBalle.x,positionBalle.y);
		// The dot radius is 4 at a viewport width of 1425 and scales with the width.
		shaderTrace.setUniformf("largeur",viewport.getScreenWidth());
		shaderTrace.end();

	    // -1 keeps SpriteBatch from applying its own blend function, so the separate ONE/ONE
	    // function set next stays active. Drawn onto a buffer just cleared to zero, ONE/ONE copies
	    // the source unchanged.
	    batchTrace.setBlendFunction(-1, -1);
	    Gdx.gl20.glBlendFuncSeparate(GL20.GL_ONE, GL20.GL_ONE, GL20.GL_ONE, GL20.GL_ONE);
	    batchTrace.begin();
	    batchTrace.draw(textureTrace2.getColorBufferTexture(), 0, 0);
	    batchTrace.end();
	    
	    textureTrace.end();

	    textureTrace2.begin(); // LE 2E FRAMEBUFFER POUR LE 2E BUFFER
	    Gdx.gl.glClearColor(0, 0, 0, 0);
	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	    batchTrace2.setBlendFunction(-1, -1);
	    Gdx.gl20.glBlendFuncSeparate(GL20.GL_ONE, GL20.GL_ONE, GL20.GL_ONE, GL20.GL_ONE);
	    batchTrace2.begin();
	    batchTrace2.draw(textureTrace.getColorBufferTexture(), 0, 0);
	    batchTrace2.end();
	    textureTrace2.end();
	    
	    
	    batchTrace2.setBlendFunction(-1, -1);
	    // The last pass blends by the trail's alpha, so faded parts let the court show through.
	    Gdx.gl20.glBlendFuncSeparate(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE);
	    batchTrace2.begin();
	    batchTrace2.draw(textureTrace2.getColorBufferTexture(), 0, 0);
	    batchTrace2.end();
	    
		// The buffer passes leave the GL viewport on the whole window; the ball is drawn in the
		// court's.
		viewport.apply();
		shapeRenderer.setProjectionMatrix(camera.combined);
		shaderBalle.begin(); // SHADER DE LA BALLE
		// ShapeRenderer does not enable blending itself, and the glow's alpha falloff needs it.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shaderBalle.setUniformMatrix("u_worldView", camera.combined);
		shaderBalle.setUniformf("position",positionBalle.x,positionBalle.y);
		shaderBalle.setUniformf("largeur",viewport.getScreenWidth());
		// The radius is 40 at a viewport width of 1425 and scales with it.
		shapeRenderer.circle(32*balle.getPosition().x, 32*balle.getPosition().y, 40f*viewport.getScreenWidth()/1425.f);
		shaderBalle.end();
		shapeRenderer.end();
		
		/** UI **/
		/**** MISE A JOUR DE LA TAILLE DES OBJETS DE L'UI SI ON AGRANDIT  ****/
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Placed as fractions of the window: cursor at 2% and 10%, button at 80% and 10%.
		spriteCurseur.setPosition((float)2/100*Gdx.graphics.getWidth(), (float)10/100*Gdx.graphics.getHeight());
		spriteBouton.setPosition((float)80/100*Gdx.graphics.getWidth(), (float)10/100*Gdx.graphics.getHeight());
		
		// bouton.png holds two states side by side: the left half is up and the right half is
		// pressed.
		if(droiteAppuye)spriteBouton.setRegion(textureBouton.getWidth()/2,0,textureBouton.getWidth()/2,textureBouton.getHeight());
		else spriteBouton.setRegion(0,0,textureBouton.getWidth()/2,textureBouton.getHeight());

		/**** DESSINER L'UI  ****/
		uiBatch.begin();
		spriteCurseur.draw(uiBatch);
		uiBatch.end();
		uiBatch.begin();
		spriteBouton.draw(uiBatch);
		uiBatch.end();
		stage.draw();
	}

	@Override
	public void dispose() { //DISPOSE
		fond.getTexture().dispose();
	}

	@Override
	public void resize(int width, int height) { //RESIZE
	    // Re-centres the camera on the 1271x963 area (635.5, 481.5).
	    viewport.update(width, height);
	    camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
	    // The back button and the controls follow the window's new size.
	    stage.getViewport().update(width, height);
	    camera2.setToOrtho(false,width,height);
	    uiBatch.setProjectionMatrix(camera2.combined);
	}

	private void initialiserSprites(){
		/** SPRITE DU FOND **/
		fond=new Sprite(new Texture(Gdx.files.internal("fond.png")));
		fond.setPosition(0, 0);
		fond.setSize(1271f, 963f);
		
		/** SPRITE DU FILET **/
		textureFilet=new Texture(Gdx.files.internal("filet1_1.png"));
	    filet=new Sprite(textureFilet);
	    
	    filet.setPosition(0, 0);  
	    filet.setSize(1271f, 963f);

	    /** SPRITE DU CURSEUR **/
		Texture textureCurseur=new Texture(Gdx.files.internal("curseur.png"));
		textureCurseur.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		spriteCurseur=new Sprite(textureCurseur);
		// 300 units against a 963-high reference. A 1080-high window gives about 336.
		spriteCurseur.setSize((float)Gdx.graphics.getHeight()/963*300f,(float)Gdx.graphics.getHeight()/963*300f);
		// Rotation turns about the centre.
		spriteCurseur.setOrigin(spriteCurseur.getWidth()/2, spriteCurseur.getHeight()/2);
		
		/** SPRITE DU BOUTON POUR LE LANCER **/
		textureBouton=new Texture(Gdx.files.internal("bouton.png"));
		spriteBouton=new Sprite(textureBouton);
		spriteBouton.setSize((float)Gdx.graphics.getHeight()/963*300f,(float)Gdx.graphics.getHeight()/963*300f);
		spriteBouton.setRegion(0,0,textureBouton.getWidth()/2,textureBouton.getHeight());
	}
	
	private void initialiserShaders(){
		/** VERTEX SHADER PAR DÉFAULT **/
		ShaderProgram.pedantic = false;
		vertexShaderDefault="attribute vec4 a_position;\n" + "\n" +
				"uniform mat4 u_projTrans;\n" +
						"varying vec2 v_texCoords;\n"+
						 "attribute vec2 a_texCoord0;\n" +
						"void main()\n" +
						"{\n" +
						"gl_Position =  u_projTrans * a_position;\n" +
						"v_texCoords=a_texCoord0;\n" +
						"} ";
			    

		/** SHADER DU FILET **/ 
		shaderFiletTexte=
		"#ifdef GL_ES\n"+
		"precision mediump float;\n"+
		"#endif\n"+
		"uniform sampler2D u_texture;\n"+
		"uniform vec2\t\tsample_offset;\n"+
		"uniform float\t\tattenuation;\n"+
		"varying vec2 v_texCoords;\n"+
		"uniform float largeur;\n"+
		"void main()\n"+
		"{ \n"+
		"if(v_texCoords.x>=0.50 && v_texCoords.x<=0.52) {\n"+
		"\tvec4 sum = vec4( 0.0 );\t\n"+
		"\tsum += texture2D( u_texture, v_texCoords + -10.0 * sample_offset ) * 0.009167927656011385;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  -9.0 * sample_offset ) * 0.014053461291849008;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  -8.0 * sample_offset ) * 0.020595286319257878;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  -7.0 * sample_offset ) * 0.028855245532226279;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  -6.0 * sample_offset ) * 0.038650411513543079;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  -5.0 * sample_offset ) * 0.049494378859311142;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  -4.0 * sample_offset ) * 0.060594058578763078;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  -3.0 * sample_offset ) * 0.070921288047096992;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  -2.0 * sample_offset ) * 0.079358891804948081;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  -1.0 * sample_offset ) * 0.084895951965930902;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +   0.0 * sample_offset ) * 0.086826196862124602;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  +1.0 * sample_offset ) * 0.084895951965930902;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  +2.0 * sample_offset ) * 0.079358891804948081;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  +3.0 * sample_offset ) * 0.070921288047096992;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  +4.0 * sample_offset ) * 0.060594058578763078;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  +5.0 * sample_offset ) * 0.049494378859311142;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  +6.0 * sample_offset ) * 0.038650411513543079;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  +7.0 * sample_offset ) * 0.028855245532226279;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  +8.0 * sample_offset ) * 0.020595286319257878;\n"+
		"\tsum += texture2D( u_texture, v_texCoords +  +9.0 * sample_offset ) * 0.014053461291849008;\n"+
		"\tsum += texture2D( u_texture, v_texCoords + +10.0 * sample_offset ) * 0.009167927656011385;\n"+
		"\n"+
		"\tgl_FragColor = attenuation * sum;\n"+
		"}\n"+
		"else gl_FragColor=texture2D(u_texture,v_texCoords)*max(distance(v_texCoords,vec2(0.51,0.5))*3.*attenuation,1.);}"; //COULEUR SUPPLÉMENTAIRE DU FILET	
		
		// The blur runs only where texture x is between 0.50 and 0.52. Elsewhere the colour is
		// multiplied by at least 1, more further from (0.51, 0.5). Compile errors are only logged.
		shaderFilet=new ShaderProgram(vertexShaderDefault, shaderFiletTexte);
		if(!shaderFilet.isCompiled()){
			Gdx.app.log("Shader",shaderFilet.getLog());
		}
		
		/** SHADER DE LA BALLE **/ 
		String vertexBalle="attribute vec4 a_position;    \n" + 
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" + 
                "uniform mat4 u_worldView;\n" + 
                "varying vec4 v_color;" + 
                "varying vec2 v_texCoords;" + 
                "void main()                  \n" + 
                "{                            \n" + 
                "   v_color = vec4(1, 1, 1, 1); \n" + 
                "   v_texCoords = a_texCoord0; \n" + 
                "   gl_Position =  u_worldView * a_position;  \n"      + 
                "}                            \n" ;
		String fragmentBalle=
								"#ifdef GL_ES\n" +
								"precision mediump float;\n" +
								"#endif\n" +
								"varying vec4 v_color;\n" +
								"varying vec2 v_texCoords;\n" +
								"uniform sampler2D u_texture;\n" +
								"uniform vec2 position;\n"+
								"uniform float largeur;"+
	                            "void main()                                  \n" +
	                            "{                                            \n" +
	                            "float dist=distance(gl_FragCoord.xy,position)/(largeur/1425.);\n"+
	                            "if(dist>10.)dist*=dist;\n"+
	                            "  gl_FragColor =8.*vec4(192./255., 251./255., 1.,1.)/(dist);\n" +
	                            "}";
		
		// Brightness is 8/dist, and 8/dist² beyond 10 units. For example, 8/20² = 0.02 at 20.
		shaderBalle=new ShaderProgram(vertexBalle, fragmentBalle);
		
		/** SHADER DE LA TRACE **/ 
        String vertexTrace="attribute vec4 a_position;    \n" + 
                             "attribute vec4 a_color;\n" +
                             "attribute vec2 a_texCoord0;\n" + 
                             "uniform mat4 u_worldView;\n" + 
                             "varying vec4 v_color;" + 
                             "varying vec2 v_texCoords;" + 
                             "void main()                  \n" + 
                             "{                            \n" + 
                             "   v_color = vec4(1, 1, 1, 1); \n" + 
                             "   v_texCoords = a_texCoord0; \n" + 
                             "   gl_Position =   u_worldView*a_position;\n"  + 
                             "} ";
        String fragmentTrace=
                             "#ifdef GL_ES\n"+
                             "precision highp float;\n"+
                             "#endif\n"+
                             "varying vec4 v_color;\n" + 
                             "varying vec2 v_texCoords;\n" + 
                             "uniform sampler2D u_texture;\n" +
                             "uniform vec2 positionBalle;\n"+
                             "uniform float largeur;\n"+
                             "void main()\n" +
                             "{\n" +
                             "vec4 color=texture2D(u_texture,v_texCoords);\n" +
                             "color.a-=.01;\n" +
                             "float dist=distance(gl_FragCoord.xy,positionBalle)/(largeur/1425.);\n"+
                             "if(dist<=4.0)color=vec4(192./255., 251./255., 1.,1.);\n" +
                             "  gl_FragColor =color;\n" + 
                             "}";
        
        shaderTrace=new ShaderProgram(vertexTrace,fragmentTrace);
	}
	
	private void doPhysicsStep(float deltaTime) {
		world.step(deltaTime, 6, 2);
	}

	private void initialiserPhysique() {
		 // Sleep is allowed, which lets setAwake(false) park the ball.
		 world = new World(new Vector2(0.0f, -10.0f), true); //WORLD
		
		/** SPRITEBODY BALLE PHYSIQUE **/
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Starts at (15.625, 25), which is (500, 800) in viewport units.
        bodyDef.position.set(15.625f, 25f);
        balle = world.createBody(bodyDef);
        
        CircleShape circle = new CircleShape();
        circle.setRadius(0f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        fixtureDef.density = 2000f;
        fixtureDef.friction = 0.2f;
        fixtureDef.restitution = 0.8f;
        
        balle.createFixture(fixtureDef).setUserData("body1");
        circle.dispose();
        
        /** SOL PHYSIQUE **/
        BodyDef bodyDef2 = new BodyDef();
        bodyDef2.type = BodyDef.BodyType.StaticBody;
        // The ground top is at 10.6875 + 0.5 = 11.1875 (358 viewport units).
        bodyDef2.position.set(9.8125f, 10.6875f);
        sol = world.createBody(bodyDef2);
        PolygonShape groundShape = new PolygonShape();
        groundShape.setAsBox(21.0625f, 0.5f);
        sol.createFixture(groundShape, 0.0f).setUserData("body2");
        groundShape.dispose();

        /** FILET PHYSIQUE **/
        BodyDef bodyDef3 = new BodyDef();
        bodyDef3.type = BodyDef.BodyType.StaticBody;
        // The box spans x 19.875 to 20.3125 (636 to 650 in viewport units), with its top at
        // 12.09375 (387).
        bodyDef3.position.set(20.09375f, 10.6875f);
        filetP = world.createBody(bodyDef3);
        PolygonShape groundShape2 = new PolygonShape();
        groundShape2.setAsBox(0.21875f, 1.40625f);
        filetP.createFixture(groundShape2, 0.0f).setUserData("body2");
        groundShape2.dispose();
        // The first push sends the ball to the right at start.
        balle.applyLinearImpulse(new Vector2(10, 1),balle.getPosition(), true);
        
        /**** GESTION DES COLLISIONS SOL ET BALLE  ****/
        world.setContactListener(new ContactListener() {

            // Runs inside world.step, for any contact including the net, so a touch on the net
            // also counts as a bounce.
            @Override
            public void beginContact(Contact contact) {
            	colliding=true;
            	rebondMemeCote++;
            	// coteGauche tells who hits next. A bounce on the side of the one who hit last,
            	// such as x <= 650 while the server is next, ends the rally at once.
            	if((balle.getPosition().x*32<=650&&coteGauche)||balle.getPosition().x*32>=650&&!coteGauche) rebondMemeCote=2; //( s'il y en a deux d'affilés impossible)
            	if(randInt(0,1)==1) soundSol1.play(1.f);
            	else soundSol2.play(1.f);
            }	

            @Override
            public void endContact(Contact contact) {
            	colliding=false;
            }

            @Override
            public void postSolve(Contact arg0, ContactImpulse arg1) {
            }

            @Override
            public void preSolve(Contact arg0, Manifold arg1) {
            }

            });

	}

	/**
	 * Both bounds are included. max must be at least min, or nextInt throws for a non-positive
	 * bound.
	 */
	public static int randInt(int min, int max) { //GÉNÉRATEUR ALÉATOIRE DE NOMBRE ENTIER ENTRE MIN ET MAX INCLUS
	    Random rand = new Random();
		return rand.nextInt((max - min) + 1) + min;
	}

	@Override
	public boolean keyDown(int keycode) { //KEYDOWN
		return false;
	}


	@Override
	public boolean keyUp(int keycode) { //KEYUP
		return false;
	}

	@Override
	public boolean keyTyped(char character) { //KEYTYPED
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) { //TOUCHDOWN JOUEUR

   	 	// The left half of the window aims and the right half fires. A new touch on a side
   	 	// replaces that side's pointer.
   	 	if(x<=Gdx.graphics.getWidth()/2f){
   	 		gaucheAppuye=true;
   	 		coordoneesGauche.set(x,y);
   	 		pointerGauche=pointer;
   	 	} else {
   	 		droiteAppuye=true;
   	 		pointerDroite=pointer;
   	 	}
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) { //TOUCHUP JOUEUR
		// A release ends the press of the side whose pointer it is.
		if(pointer==pointerDroite)droiteAppuye=false;
		if(pointer==pointerGauche)gaucheAppuye=false;
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) { //DRAGGED JOUEUR
		if(gaucheAppuye&&pointer==pointerGauche){
   	 		// y is flipped because touch y counts from the top and sprite y from the bottom. The
   	 		// angle is measured from the sprite's lower-left corner.
   	 		spriteCurseur.setRotation(getAngle(new Vector2(spriteCurseur.getX(),spriteCurseur.getY()),new Vector2(x,Gdx.graphics.getHeight()-y)));
   	 		coordoneesGauche.set(x,y);
		}
		return true;
	}

	@Override
	public boolean mouseMoved(int x, int y) { //MOUSEMOVED
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) { //MOUSESCROLLED
		return false;
	}
	
	/**
	 * Returns 0 to 360 with zero turned 90 degrees. A target straight right gives 90; one straight
	 * down gives 0.
	 */
	public static double calcRotationAngleInDegrees(Vector2 centerPt, Vector2 targetPt) //FONCTION POUR TROUVER L'ANGLE ENTRE UN POINT DU MONDE ET LE VECTEUR DU CURSEUR
	{
	  double theta = Math.atan2(targetPt.y - centerPt.y, targetPt.x - centerPt.x);
	  theta += Math.PI/2.0; //La rotation commence présentement du x positif (l'est), on décale le 0 degrés de 90 degrés
	  double angle = Math.toDegrees(theta);
	  if (angle < 0) {
	    angle += 360;
	  }
	  return angle;
	}
	
	/**
	 * Returns -180 to 180 degrees.
	 */
	public float getAngle(Vector2 src, Vector2 target){ //FONCTION POUR CALCULER L'ANGLE (SENS TRIGO, À PARTIR DE L'EST)
        return (float)Math.toDegrees(Math.atan2(target.y - src.y, target.x - src.x));
    }
	
	private void initialiserIU(){
		//STAGE
		stage=new Stage();
		
		   /*********************** 
		    * BOUTON RETOUR 
		    ***********************/
		boutonRetour=new Button();
		float largeurRetour=Gdx.graphics.getWidth()/7f;
		// Keeps the image's height-to-width ratio. A 1400-wide window gives 200x84.2, with a
		// margin of 40 from the top-left.
		float hauteurRetour=largeurRetour*0.42079806f;
		boutonRetour.setSize(largeurRetour, hauteurRetour);
		boutonRetour.setPosition(Gdx.graphics.getWidth()/35f, Gdx.graphics.getHeight()-Gdx.graphics.getWidth()/35f-hauteurRetour);
	    styleRetour=new Button.ButtonStyle();
	    Texture textureRetourUp=new Texture(Gdx.files.internal("backTennisl.png"));
	    Texture textureRetourDown=new Texture(Gdx.files.internal("backTennis_pressedl.png"));
	    styleRetour.up=new TextureRegionDrawable(new TextureRegion(textureRetourUp));
	    styleRetour.down=new TextureRegionDrawable(new TextureRegion(textureRetourDown));
	    styleRetour.checked=new TextureRegionDrawable(new TextureRegion(textureRetourUp));
	    styleRetour.over=new TextureRegionDrawable(new TextureRegion(textureRetourDown));
	    boutonRetour.setStyle(styleRetour);
	    boutonRetour.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setScreen(game.mainScreen);
			}
			
		});
		
	    stage.addActor(boutonRetour);
	}
	
	private void initialiserAudio(){
	    soundBalleGauche=Gdx.audio.newSound(Gdx.files.internal("joueurGaucheSon.wav"));
	    soundBalleDroite=Gdx.audio.newSound(Gdx.files.internal("joueurDroiteSon.wav"));
		
		soundBalleGauche2=Gdx.audio.newSound(Gdx.files.internal("joueurGaucheSon2.wav"));
	    soundBalleDroite2=Gdx.audio.newSound(Gdx.files.internal("joueurDroiteSon2.wav"));
		
		soundSol1=Gdx.audio.newSound(Gdx.files.internal("balleSon1.wav"));
		soundSol2=Gdx.audio.newSound(Gdx.files.internal("balleSon2.wav"));	
	}
	SpriteBatch uiBatch;

}
