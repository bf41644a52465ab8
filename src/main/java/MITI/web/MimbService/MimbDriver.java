/*
 * Extends the MIMB client with a bridge direction fixed at construction and a local flag that
 * starts false and can be changed later through the setter.
 */
package MITI.web.MimbService;

import MITI.sf.client.axis.MimbClient;
import MITI.sf.client.axis.gen.DirectionType;

import java.io.IOException;
import java.net.MalformedURLException;

import javax.xml.rpc.ServiceException;

public class MimbDriver extends MimbClient {

      private DirectionType direction;
      private boolean isLocal;

      /**
       * The path goes to the client superclass, whose setup may raise the declared exceptions.
       */
      public MimbDriver( DirectionType direction, String mimbPath ) throws IOException, ServiceException, MalformedURLException {
        super( mimbPath );

        this.direction = direction;
        isLocal = false;
      }

      public DirectionType getDirection() {
        return direction;
      }

      public boolean isLocal() {
        return isLocal;
      }

      public void setLocal( boolean isLocal ) {
        this.isLocal = isLocal;
      }
    }
