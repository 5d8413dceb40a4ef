package app.race;

/**
 * Getters and setters go across fields: getPosX reads posZ, getPosY reads posX, getPosZ reads
 * posY. Use the accessors, not the field names.
 */
public final class Point {
   
      private int posY;
  	  private int posZ;
  	  private int posX;

  	    public Point(){
	    }
  
  	/**
  	 * The first argument becomes X and the second Y.
  	 */
  	public Point(int z, int x){
  		  this.posZ = z;
  		  this.posX = x;
  	}
  
  	public final int getPosZ() {
  		return this.posY;
  	}
  
  	public final void setPosZ(int PosZ) {
  		this.posY = PosZ;
  	}

  	public final int getPosX() {
  		return this.posZ;
  	}
  
  	public final int getPosY() {
  		return this.posX;
  	}
  
    public final void setPosX(int posX) {
  		this.posZ = posX;
  	}

  	public final void setPosY(int posY) {
  		this.posX = posY;
  	}    

      public final void copyFrom(Point other) {
      	this.posZ = other.posZ;
      	this.posX = other.posX;
      	this.posY = other.posY;
      }       

  	public final String toString() {
  		return  "Point    {  _x=  " + this.posZ + ",   _y=  " + this.posX + "}.....................";
    }      

 }
