/*
 * Mutable integer X, Y and optional Z holder; RaceScreen reuses one instance as scratch space for
 * computed positions.
 */
package app.race;

public final class Point {
   
      private int posZ;
  	  private int posX;
  	  private int posY;

  	    public Point(){
	    }
  
  	public Point(int x, int y){
  		  this.posX = x;
  		  this.posY = y;
  	}
  
  	public final int getPosZ() {
  		return this.posZ;
  	}
  
  	public final void setPosZ(int posZ) {
  		this.posZ = posZ;
  	}

  	public final int getPosX() {
  		return this.posX;
  	}
  
  	public final int getPosY() {
  		return this.posY;
  	}
  
    public final void setPosX(int posX) {
  		this.posX = posX;
  	}

  	public final void setPosY(int posY) {
  		this.posY = posY;
  	}    

      /**
       * Copies all three coordinates, including Z, which the two-argument constructor leaves at 0.
       */
      public final void copyFrom(Point other) {
      	this.posX = other.posX;
      	this.posY = other.posY;
      	this.posZ = other.posZ;
      }       

  	/**
  	 * Only X and Y appear in the text; Z is left out.
  	 */
  	public final String toString() {
  		return  "Point    {  _x=  " + this.posX + ",   _y=  " + this.posY + "}.....................";
    }      

 }
