/*
 * Fills an 800 by 480 area with weather sprites (rain for packs 3 and 4, snow for packs 5 and 6)
 * and moves each by a fixed step every time update is called, wrapping them around the edges.
 */
package com.brarenex.subwaymotupatluadventures.engine;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;

import textureManager.TextureManager;

public class LevelParticles extends Entity{
    private ArrayList<Sprite> particles;
    private int levelPack;

    public LevelParticles(int levelPack,TextureManager ta) {
        this.levelPack=levelPack;
        particles=new ArrayList<Sprite>(0);
        int amount=80;
        if(levelPack==3||levelPack==4){
            amount=150;
        }
        for(int i=0;i<amount;i++){
            String tex="";
            if(levelPack==5||levelPack==6){
                tex="snow";
            }else if (levelPack==3||levelPack==4){
                tex="rain";
            }

            Sprite s=new Sprite((int)(Math.random()*800),(int)(Math.random()*480),ta.getTextureRegion(tex));
            // A random scale from 0 to 1 is raised to at least 0.1 and then halved, so sprites end
            // up between 0.05 and 0.5 of full size.
            double scale=Math.random();
            if(scale<.1)
                scale+=.1;
            s.setScale((float)scale*.5f);
            particles.add(s);
            this.attachChild(s);
        }

    }
    public  void update(){
        for(int i=0;i<particles.size();i++){
            float xSpeed=1;
            if(levelPack==3||levelPack==4){
                xSpeed=-2;
            }else{
                // For snow, the first half of the flakes drift left at i/size per update (flake 20
                // of 80 moves 0.25 left), while the rest drift right at 1.
                if(i<particles.size()/2){
                    xSpeed=(float)i/particles.size()*-1;
                }
            }

            Sprite s=particles.get(i);

            float ySpeed=2;
            if(levelPack==3||levelPack==4)
                ySpeed=6;
            s.setPosition(s.getX()+xSpeed,s.getY()+ySpeed);
            // Sprites that leave the bottom reappear at the top; horizontally they wrap across a
            // 10-pixel margin on either side of the 800-pixel width.
            if(s.getY()>480){
                s.setPosition(s.getX(),0);
            }
            if(s.getX()<-10){
                s.setPosition(810,s.getY());
            }else if(s.getX()>810){
                s.setPosition(-10,s.getY());
            }

        }

    }
}
