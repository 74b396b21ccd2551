/*
 * Shows a square grid of integers from a text file as blue dots on a fixed 350x350 panel and can
 * turn the grid 90 degrees clockwise. The "Abrir Arquivo" button runs abrir, which fills the
 * shared fields numLinhas and matriz and then calls atualizar to draw. The "Virar" button runs
 * rotacionarMatrizHorario, which replaces matriz with a rotated copy and redraws through the same
 * atualizar. Both paths only read numLinhas and matriz, so a grid has to be loaded before a
 * rotation draws anything.
 */
package jalrivel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

public class Amostragem extends JFrame{
    /**
     * Grid of numLinhas rows by numLinhas columns. Only cells equal to 1 are drawn. A rotation
     * swaps in a whole new array instead of changing this one.
     */
    int[][] matriz;
    /**
     * Reader for the file chosen last. It is closed along with the BufferedReader that wraps it in
     * abrir.
     */
    FileReader fr;
    /**
     * Side length of the grid, taken from the first line of the file. It bounds every loop over
     * matriz.
     */
    int numLinhas;
    
    public Amostragem() {
        initComponents();
    }

    /**
     * Builds the panel and the three buttons, and points each button at its handler method.
     */
    @SuppressWarnings("unchecked")
    private void initComponents(){//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        abrir = new JButton();
        fechar = new JButton();
        virar = new JButton();

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("Amostragem");
        setResizable(false);

        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // Minimum, maximum and preferred sizes are all 350, the same area that atualizar clears
        // before drawing.
        jPanel1.setMaximumSize(new Dimension(350, 350));
        jPanel1.setMinimumSize(new Dimension(350, 350));
        jPanel1.setPreferredSize(new Dimension(350, 350));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 348, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 348, Short.MAX_VALUE)
        );

        abrir.setText("Abrir Arquivo");
        abrir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                abrirActionPerformed(evt);
            }
        });

        fechar.setText("Fechar");
        fechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fecharActionPerformed(evt);
            }
        });

        virar.setText("Virar 90º");
        virar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                virarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 32, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(abrir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(fechar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(virar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(39, 39, 39))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(abrir)
                        .addGap(18, 18, 18)
                        .addComponent(virar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(fechar))
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(37, Short.MAX_VALUE))
        );

        pack();
        setLocationRelativeTo(null);
    }//GEN-END:initComponents

    /**
     * Catches the I/O exceptions that abrir declares and logs them, so a failed read leaves the
     * previous grid in place.
     */
    private void abrirActionPerformed(ActionEvent evt){//GEN-FIRST:event_abrirActionPerformed
        try {
            abrir();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Amostragem.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Amostragem.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_abrirActionPerformed

    private void fecharActionPerformed(ActionEvent evt){//GEN-FIRST:event_fecharActionPerformed
        this.dispose();
    }//GEN-LAST:event_fecharActionPerformed

    private void virarActionPerformed(ActionEvent evt){//GEN-FIRST:event_virarActionPerformed
        rotacionarMatrizHorario();
    }//GEN-LAST:event_virarActionPerformed

    /**
     * Expects a first line holding n, then n lines each with at least n integers separated by
     * single spaces. For example, "2", "1 0", "0 1" loads a 2x2 grid with a diagonal of ones.
     * Cancelling the dialog changes nothing.
     */
    public void abrir() throws FileNotFoundException, IOException{
        JFileChooser chooser = new JFileChooser();
        
        int returnVal = chooser.showOpenDialog(null);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            //se selecionou Ok:
            
            fr = new FileReader(chooser.getSelectedFile().getAbsoluteFile());
            try (BufferedReader bf = new BufferedReader(fr)) {
                    
                // The size line must hold only an integer, because it goes straight to parseInt.
                numLinhas = Integer.parseInt(bf.readLine());
                System.out.println(numLinhas + "");
                matriz = new int[numLinhas][numLinhas];
            
                for(int i = 0; i < numLinhas; i++){
                    // Splits on one space, so tokens past index n-1 are ignored. Each row needs at
                    // least n tokens.
                    String[] linha = bf.readLine().split(" ");
                    for(int j = 0; j  < numLinhas; j++)
                       matriz[i][j] = Integer.parseInt(linha[j]);
                }
            }
            
            // Redraws only after a file was approved and read, with matriz and numLinhas already
            // replaced.
            atualizar();
      }
    }
    
    /**
     * Clears the fixed 350x350 area, then marks each 1 cell with a one-pixel blue rectangle.
     */
    public void atualizar(){
        Graphics g = jPanel1.getGraphics();
        g.clearRect(0, 0, 350, 350);
        
        for(int i = 0; i < numLinhas; i++){
            for(int j = 0; j < numLinhas; j++)
                if(matriz[i][j] == 1){
                    g.setColor(Color.blue);
                    // The row index i becomes the x coordinate and the column index j the y
                    // coordinate. Each cell takes one pixel, so cells past 350 are not in the
                    // cleared area.
                    g.drawRect(i, j, 1, 1);
                }
        }        
    }
    
    /**
     * Fills ret[i][j] from matriz[n-1-j][i]. With n=2 and rows [a b] and [c d], this gives rows [c
     * a] and [d b], which is a clockwise turn of the rows as stored.
     */
    public void rotacionarMatrizHorario(){
        // Width and height are both numLinhas because the grid is square. Keeping them as separate
        // names keeps the index formula readable.
        int largura = numLinhas;
        int altura = numLinhas;
	int[][] ret = new int[altura][largura];

	for (int i = 0; i < altura; ++i){
	  for (int j = 0; j < largura; ++j){
	    ret[i][j] = matriz[largura - j - 1][i];
	  }
	}

	// The result needs its own array, because a rotation in place would overwrite cells that are
	// still to be read.
	matriz = ret;
        atualizar();
    }
    
    /**
     * Switches to Nimbus if it is installed. If that fails, the error is logged and the default
     * look is kept. The window is then created on the event dispatch thread.
     */
    public static void main(String args[]){
        try{
            for(UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()){
                if("Nimbus".equals(info.getName())){
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch(ClassNotFoundException ex) {
            Logger.getLogger(Amostragem.class.getName()).log(Level.SEVERE, null, ex);
        } catch(InstantiationException ex) {
            Logger.getLogger(Amostragem.class.getName()).log(Level.SEVERE, null, ex);
        } catch(IllegalAccessException ex) {
            Logger.getLogger(Amostragem.class.getName()).log(Level.SEVERE, null, ex);
        } catch(UnsupportedLookAndFeelException ex) {
            Logger.getLogger(Amostragem.class.getName()).log(Level.SEVERE, null, ex);
        }

        EventQueue.invokeLater(new Runnable(){
            public void run(){
                new Amostragem().setVisible(true);
            } 
        });
    }     
    /**
     * Components created and laid out in initComponents.
     */
    private JButton abrir;
    private JButton fechar;
    private JButton virar;
    private JPanel jPanel1;
}
