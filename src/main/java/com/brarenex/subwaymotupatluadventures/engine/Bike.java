package com.brarenex.subwaymotupatluadventures.engine;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.brarenex.subwaymotupatluadventures.recorder.BikeRecorder;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

import textureManager.TextureManager;

/**
 * The player's bike: a frame body carrying the rider's mass and two wheels on sprung wheel joints,
 * the back wheel driven. Positions are in Box2D metres with y pointing down the screen; the
 * sprites are placed in pixels (metres times the ptm ratio).
 */
public class Bike extends Entity{
	
	public static final float WHEEL_RADIUS=0.5f;
	/**
	 * The axles sit this far either side of the frame's centre, and AXLE_DROP below it.
	 */
	private static final float AXLE_OFFSET=1.0f;
	public static final float AXLE_DROP=0.45f;
	/**
	 * Wheel speed in radians a second: 26 rad/s on 0.5 m wheels is a top speed of 13 m/s.
	 */
	private static final float MOTOR_SPEED=26f;
	private static final float MOTOR_TORQUE=25f;
	private static final float REVERSE_SPEED=13f;
	private static final float BRAKE_TORQUE=20f;
	/**
	 * With no input the back wheel is held back this gently, so the bike rolls on and slows.
	 */
	private static final float DRAG_TORQUE=2f;
	/**
	 * Torque of a full lean at sensitivity 0.5.
	 */
	private static final float LEAN_TORQUE=45f;
	/**
	 * The rider's hip on the frame, the length from hip to head and the widest lean of his body.
	 */
	private static final float HIP_X=-0.1f;
	private static final float HIP_Y=-0.3f;
	private static final float TORSO=1.2f;
	private static final float MAX_LEAN_ANGLE=30f;
	public static final float HEAD_RADIUS=0.3f;
	
	private final PhysicsWorld world;
	private final float ptm;
	private final BikeRecorder bikeRecorder;
	private final float leanScale;
	
	private Body frame;
	private Body frontWheel;
	private Body backWheel;
	private WheelJoint frontJoint;
	private WheelJoint backJoint;
	
	private final BikeLook look;
	
	private float startX;
	private float startY;
	/**
	 * Set by endMotors at the finish: from then on the wheels brake until reset.
	 */
	private boolean motorsEnded=false;
	private final Vector2 headPoint=new Vector2();

	/**
	 * @param startX the frame's start in metres
	 * @param startY the frame's start in metres, with both wheels just above flat ground
	 * @param sensitivity the lean sensitivity setting, 0 to 1
	 */
	public Bike(PhysicsWorld world, float ptm, TextureManager bikeTextures, float startX, float startY, float sensitivity, BikeRecorder bikeRecorder){
		this.world=world;
		this.ptm=ptm;
		this.bikeRecorder=bikeRecorder;
		this.startX=startX;
		this.startY=startY;
		// Sensitivity 0 still leans at half strength, 1 at one and a half.
		this.leanScale=LEAN_TORQUE*(0.5f+sensitivity);
		
		look=new BikeLook(bikeTextures, ptm);
		attachChild(look);
		
		createBodies();
		look.setLean(0);
		updateSprites();
	}
	
	private void createBodies(){
		BodyDef bd=new BodyDef();
		bd.type=BodyDef.BodyType.DynamicBody;
		bd.position.set(startX, startY);
		frame=world.createBody(bd);
		
		PolygonShape box=new PolygonShape();
		FixtureDef fd=new FixtureDef();
		fd.shape=box;
		// The bike's parts share a negative group, so they never collide with each other.
		fd.filter.groupIndex=-1;
		box.setAsBox(AXLE_OFFSET, 0.2f);
		fd.density=2f;
		fd.friction=0.5f;
		frame.createFixture(fd);
		// The rider's body adds mass above the seat but collides with nothing; the crash test
		// looks at his head instead.
		box.setAsBox(0.25f, 0.5f, new Vector2(-0.1f, -0.7f), 0);
		fd.density=3f;
		fd.filter.maskBits=0;
		frame.createFixture(fd);
		box.dispose();
		
		backWheel=createWheel(startX-AXLE_OFFSET, startY+AXLE_DROP);
		frontWheel=createWheel(startX+AXLE_OFFSET, startY+AXLE_DROP);
		backJoint=createJoint(backWheel, -AXLE_OFFSET);
		frontJoint=createJoint(frontWheel, AXLE_OFFSET);
	}
	
	private Body createWheel(float x, float y){
		BodyDef bd=new BodyDef();
		bd.type=BodyDef.BodyType.DynamicBody;
		bd.position.set(x, y);
		Body wheel=world.createBody(bd);
		CircleShape circle=new CircleShape();
		circle.setRadius(WHEEL_RADIUS);
		FixtureDef fd=new FixtureDef();
		fd.shape=circle;
		fd.density=1.5f;
		fd.friction=2f;
		fd.restitution=0.1f;
		fd.filter.groupIndex=-1;
		wheel.createFixture(fd);
		circle.dispose();
		return wheel;
	}
	
	/**
	 * A sprung joint sliding along the frame's down axis, so the wheels soak up landings.
	 */
	private WheelJoint createJoint(Body wheel, float offset){
		WheelJointDef jd=new WheelJointDef();
		jd.bodyA=frame;
		jd.bodyB=wheel;
		jd.localAnchorA.set(offset, AXLE_DROP);
		jd.localAnchorB.set(0, 0);
		jd.localAxisA.set(0, 1);
		jd.frequencyHz=5f;
		jd.dampingRatio=0.7f;
		jd.maxMotorTorque=MOTOR_TORQUE;
		return (WheelJoint)world.createJoint(jd);
	}
	
	/**
	 * The frame's x in metres.
	 */
	public float getXPos(){
		return frame.getPosition().x;
	}
	
	/**
	 * One physics step: the lean (-1 back to 1 forward) turns the frame and picks the rider's
	 * frame, and the step is recorded.
	 */
	public void update(float lean){
		if(lean>1)
			lean=1;
		else if(lean<-1)
			lean=-1;
		
		// Positive torque turns the frame clockwise on screen (y down), putting the nose down.
		frame.applyTorque(lean*leanScale, true);
		look.setLean(lean);
		
		bikeRecorder.addValue(frame.getPosition(), frontWheel.getPosition(), backWheel.getPosition(), 
				frame.getAngle(), frontWheel.getAngle(), backWheel.getAngle(), lean);
	}
	
	/**
	 * The x component drives the back wheel: -1 goes on towards the finish, 1 brakes and then
	 * backs, 0 lets the bike roll.
	 */
	public void move(Vector2 direction){
		if(motorsEnded){
			brake(backJoint);
			return;
		}
		frontJoint.enableMotor(false);
		backJoint.enableMotor(true);
		if(direction.x<0){
			// A wheel turning clockwise on screen (positive in y-down Box2D) rolls to the right.
			backJoint.setMaxMotorTorque(MOTOR_TORQUE);
			backJoint.setMotorSpeed(MOTOR_SPEED);
		}
		else if(direction.x>0){
			backJoint.setMaxMotorTorque(MOTOR_TORQUE);
			backJoint.setMotorSpeed(-REVERSE_SPEED);
		}
		else{
			backJoint.setMaxMotorTorque(DRAG_TORQUE);
			backJoint.setMotorSpeed(0);
		}
		frame.setAwake(true);
	}
	
	private void brake(WheelJoint joint){
		joint.enableMotor(true);
		joint.setMaxMotorTorque(BRAKE_TORQUE);
		joint.setMotorSpeed(0);
	}
	
	/**
	 * The engine is off and the back wheel brakes until the next reset.
	 */
	public void endMotors(){
		motorsEnded=true;
		frontJoint.enableMotor(false);
		brake(backJoint);
	}
	
	/**
	 * Back to the start, level and still, with the motors running again.
	 */
	public void reset(){
		motorsEnded=false;
		place(frame, startX, startY);
		place(backWheel, startX-AXLE_OFFSET, startY+AXLE_DROP);
		place(frontWheel, startX+AXLE_OFFSET, startY+AXLE_DROP);
		backJoint.enableMotor(false);
		frontJoint.enableMotor(false);
		look.setLean(0);
		updateSprites();
	}
	
	private void place(Body body, float x, float y){
		body.setTransform(x, y, 0);
		body.setLinearVelocity(0, 0);
		body.setAngularVelocity(0);
		body.setAwake(true);
	}
	
	/**
	 * Where the rider's head is, in metres, for a lean of -1 to 1: his body tilts up to 30
	 * degrees about the hip.
	 */
	public Vector2 getHeadPosition(float lean){
		if(lean>1)
			lean=1;
		else if(lean<-1)
			lean=-1;
		double angle=Math.toRadians(lean*MAX_LEAN_ANGLE);
		headPoint.set(HIP_X+TORSO*(float)Math.sin(angle), HIP_Y-TORSO*(float)Math.cos(angle));
		return frame.getWorldPoint(headPoint);
	}
	
	/**
	 * The sprites follow the bodies.
	 */
	public void updateSprites(){
		look.show(frame.getPosition(), frame.getAngle(), backWheel.getPosition(), backWheel.getAngle(),
				frontWheel.getPosition(), frontWheel.getAngle());
	}
	
	/**
	 * The frame's position in pixels, which the view follows.
	 */
	public float getPixelX(){
		return frame.getPosition().x*ptm;
	}
	
	public float getPixelY(){
		return frame.getPosition().y*ptm;
	}
	
	/**
	 * Takes the bike's bodies out of the world (their joints go with them).
	 */
	public void destroy(){
		world.destroyBody(backWheel);
		world.destroyBody(frontWheel);
		world.destroyBody(frame);
	}
}
