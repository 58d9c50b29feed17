package com.galvotor.tennisfortwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the game in the launcher's 1280x720 window and feeds input, in window pixels with y from
 * the top, to the input processor the game has set.
 */
public class TennisForTwoTest {
    // Button centres in the 1280x720 window, as the screens place them.
    static final int[] PLAY = {640, 300}, ABOUT = {640, 480}, BACK = {128, 75};
    static final Vector2 REST_POINT = new Vector2(13.5625f, 15.40625f);

    MainClass game;
    Thread loop;

    @Before
    public void start() throws Exception {
        game = new MainClass();
        loop = new Thread(() -> new Lwjgl3Application(game, DesktopLauncher.configuration()));
        loop.start();
        for (int i = 0; i < 600 && game.getScreen() == null; i++) Thread.sleep(100);
        assertSame(game.mainScreen, game.getScreen());
    }

    @After
    public void stop() throws Exception {
        Gdx.app.exit();
        loop.join(30000);
    }

    /** Runs the task on the render thread after the next frame. */
    <T> T onFrame(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        Gdx.app.postRunnable(future);
        return future.get(60, TimeUnit.SECONDS);
    }

    void waitFor(Callable<Boolean> condition) throws Exception {
        for (int frame = 0; frame < 3000; frame++) {
            if (onFrame(condition)) return;
        }
        fail("not reached within 3000 frames");
    }

    /** Presses and releases at the point; call it on the render thread. */
    static void press(int[] at) {
        Gdx.input.getInputProcessor().touchDown(at[0], at[1], 0, 0);
        Gdx.input.getInputProcessor().touchUp(at[0], at[1], 0, 0);
    }

    void click(int[] at) throws Exception {
        onFrame(() -> {
            press(at);
            return null;
        });
    }

    /** Presses the right half for one frame and gives the ball's x, in court units, at the press. */
    float hit() throws Exception {
        float x = onFrame(() -> {
            Gdx.input.getInputProcessor().touchDown(1000, 400, 0, 0);
            return ball().getPosition().x * 32;
        });
        onFrame(() -> Gdx.input.getInputProcessor().touchUp(1000, 400, 0, 0));
        return x;
    }

    /** Drags in the left half towards (x, y). */
    void aim(int x, int y) throws Exception {
        onFrame(() -> Gdx.input.getInputProcessor().touchDown(200, 600, 0, 0)
                && Gdx.input.getInputProcessor().touchDragged(x, y, 0));
    }

    Body ball() {
        Array<Body> bodies = new Array<>();
        game.gameScreen.world.getBodies(bodies);
        for (Body body : bodies) if (body.getType() == BodyDef.BodyType.DynamicBody) return body;
        throw new AssertionError("no ball");
    }

    /**
     * A channel (0 red to 3 alpha) of a pixel of the bound framebuffer, dx to the right of a
     * point counted from the bottom left.
     */
    static int channel(Vector3 at, int dx, int channel) {
        ByteBuffer pixel = BufferUtils.newByteBuffer(4);
        Gdx.gl.glReadPixels((int) at.x + dx, (int) at.y, 1, 1, GL20.GL_RGBA,
                GL20.GL_UNSIGNED_BYTE, pixel);
        return pixel.get(channel) & 0xff;
    }

    /** Plays until the ball is parked, then serves it up and to the right. */
    void serveFromTheRestPoint() throws Exception {
        click(PLAY);
        waitFor(() -> game.gameScreen.enAttente);
        aim(226, 362);
        hit();
    }

    @Test
    public void startShowsTheMenuTakingInput() throws Exception {
        assertTrue(onFrame(() -> Gdx.input.getInputProcessor() == game.mainScreen.stage));
    }

    @Test
    public void playShowsTheCourt() throws Exception {
        GameScreen court = game.gameScreen;
        click(PLAY);
        assertSame(court, game.getScreen());
        assertTrue(onFrame(() -> Gdx.input.getInputProcessor() instanceof InputMultiplexer));

        // Once the ball is parked and its old trail has faded, the glow around it and the trail's
        // new dot are where it stands on the letterboxed court.
        waitFor(() -> court.enAttente);
        for (int frame = 0; frame < 120; frame++) onFrame(() -> true);
        int[] glowAndTrail = onFrame(() -> {
            Vector3 at = court.viewport.project(new Vector3(ball().getPosition().scl(32), 0));
            court.render(0);
            int glow = channel(at, 6, 0);
            court.textureTrace.begin();
            int trail = channel(at, 0, 3);
            court.textureTrace.end();
            return new int[] {glow, trail};
        });
        assertTrue(Arrays.toString(glowAndTrail), glowAndTrail[0] > 100 && glowAndTrail[1] > 100);
    }

    @Test
    public void aboutShowsTheTextAndBackReturnsToTheMenu() throws Exception {
        MainScreen menu = game.mainScreen;
        Vector2 first = null, sheet = null;
        for (int opening = 0; opening < 2; opening++) {
            click(ABOUT);
            // A second click while the papers slide changes nothing.
            if (opening == 1) click(ABOUT);
            waitFor(() -> menu.fadeFini);
            Vector2 text = onFrame(() -> menu.label.localToStageCoordinates(new Vector2()));
            Vector2 at = onFrame(() -> new Vector2(menu.feuille.getX(), menu.feuille.getY()));
            if (sheet == null) sheet = at;
            else assertTrue(sheet + " " + at, sheet.epsilonEquals(at, 0.01f));
            assertTrue(onFrame(() -> menu.label.getStage() == menu.stage2
                    && Gdx.input.getInputProcessor() == menu.stage2));
            if (first == null) first = text;
            else assertEquals(first, text);

            click(BACK);
            waitFor(() -> Gdx.input.getInputProcessor() == menu.stage);
            assertFalse(onFrame(() -> menu.fadeFini || menu.retour));
        }
    }

    @Test
    public void backFromTheGameAndPlayAgainResumesTheCourt() throws Exception {
        click(PLAY);
        onFrame(() -> true);
        Vector2 left = onFrame(() -> {
            press(BACK);
            return ball().getPosition().cpy();
        });
        assertSame(game.mainScreen, game.getScreen());
        assertTrue(onFrame(() -> Gdx.input.getInputProcessor() == game.mainScreen.stage));
        assertEquals(left, onFrame(() -> {
            press(PLAY);
            return ball().getPosition().cpy();
        }));
        assertSame(game.gameScreen, game.getScreen());
    }

    @Test
    public void rallyEndsWithTheBallParkedForThePlayer() throws Exception {
        GameScreen court = game.gameScreen;
        serveFromTheRestPoint();
        assertTrue(onFrame(() -> court.coteGauche));
        // The computer hits back: the turn changes while the ball is still in play.
        waitFor(() -> !court.coteGauche);
        assertFalse(onFrame(() -> court.enAttente));
        // A press while the ball is right of the net does nothing.
        assertTrue(hit() >= 650);
        assertFalse(onFrame(() -> court.coteGauche));

        waitFor(() -> court.enAttente);
        assertTrue(onFrame(() -> !ball().isAwake() && !court.coteGauche
                && ball().getPosition().dst(REST_POINT) <= .3125f));
    }

    @Test
    public void dragInTheLeftHalfTurnsTheCursor() throws Exception {
        GameScreen court = game.gameScreen;
        click(PLAY);
        onFrame(() -> true);
        aim(326, 348);
        float expected = court.getAngle(new Vector2(25.6f, 72), new Vector2(326, 720 - 348));
        assertEquals(45, expected, 0.1);
        assertEquals(expected, court.spriteCurseur.getRotation(), 0.001);

        // Once the mouse is released, a drag on the fire side leaves the cursor as it is.
        onFrame(() -> Gdx.input.getInputProcessor().touchUp(326, 348, 0, 0)
                && Gdx.input.getInputProcessor().touchDown(1000, 600, 0, 0)
                && Gdx.input.getInputProcessor().touchDragged(1100, 650, 0));
        assertEquals(expected, court.spriteCurseur.getRotation(), 0.001);
    }

    @Test
    public void hitSendsTheParkedBallAlongTheCursor() throws Exception {
        GameScreen court = game.gameScreen;
        serveFromTheRestPoint();
        double angle = Math.toRadians(court.spriteCurseur.getRotation() - 10);
        Vector2 velocity = onFrame(() -> ball().getLinearVelocity().cpy());
        assertEquals(10 * Math.cos(angle), velocity.x, 0.01);
        assertTrue(velocity.y > 0 && velocity.y <= 10 * Math.sin(angle));
        assertTrue(onFrame(() -> court.coteGauche && !court.enAttente));

        // The computer's turn: a press changes nothing.
        assertTrue(hit() < 650);
        assertTrue(onFrame(() -> court.coteGauche));
        assertEquals(velocity.x, onFrame(() -> ball().getLinearVelocity().x), 0.001);
    }

    @Test
    public void rulesThatEndARally() throws Exception {
        GameScreen court = game.gameScreen;
        click(PLAY);
        // The ball starts out of play (over 380 from 693,435) and is sent back at once.
        assertTrue(onFrame(() -> court.revient && ball().getPosition().y * 32 > 700));
        waitFor(() -> court.enAttente);

        // Served straight down, its first bounce is on the side of the one who hit last.
        aim(36, 705);
        hit();
        int[] bounces = {0};
        boolean[] touching = {false};
        waitFor(() -> {
            if (court.colliding && !touching[0]) bounces[0]++;
            touching[0] = court.colliding;
            return court.revient;
        });
        assertEquals(1, bounces[0]);
    }

    @Test
    public void randIntGivesBothBoundsAndNothingOutside() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 500; i++) seen.add(GameScreen.randInt(3, 5));
        assertEquals(new HashSet<>(Arrays.asList(3, 4, 5)), seen);
    }
}
